/*
 * Search screen with a keyword box and a search/cancel button above a container holding either
 * SearchMainFragment or a SearchGetOldResultFragment for the current keyword. Searches come from
 * the button, the Enter key, the keyboard's search action, and the main fragment through
 * SearchForwarder. Each one ends in doSearch, which can record the trimmed keyword in a per-user
 * history file and swaps in a fresh result fragment for non-empty text. The active flag tracks
 * whether the main page is meant to be shown. A back press is posted to the Handler as message 1,
 * and backToMain then either finishes the screen or returns from results to the main page. A short
 * delayed task opens the soft keyboard after creation.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseFragmentActivity implements
        Handler.Callback, View.OnClickListener,
        TextView.OnEditorActionListener {
    /**
     * 搜索内容监听器
     */
    public interface SearchListener {
        public void onSearch(String text,
                             boolean smart);
    }

    /**
     * True while the main page is meant to be shown and false once a result fragment is committed.
     * backToMain finishes only when it is true, and the keyboard task acts only while it is true.
     */
    private boolean active = false;
    /** 搜索主页面 */
    private SearchMainFragment mainFragment;
    /** 搜索结果页面 */
    private SearchGetOldResultFragment resultFragment;
    private boolean showingResult = false;

    private FragmentManager fragmentManager;
    /**
     * Last transaction begun. onCreate sets it before any search can run, and doSearch swaps
     * fragments only when it is non-null.
     */
    private FragmentTransaction transaction;
    /** "搜索"按钮 */
    private GButton searchButton;
    /** 搜索关键词 */
    private GEditText keywordInput;
    /** 输入框容器* */
    private RelativeLayout inputContainer;
    private InputMethodManager inputMethodManager;
    /** 搜索历史 */
    private ArrayList<String> historyList;
    /** 防止重复点击 **/
    private ClickFilter clickFilter;

    private Handler handler;
    /**
     * Created once and reused, so removeCallbacks can cancel a copy posted earlier.
     */
    private Runnable showKeyboardTask;

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    private void bindViews() {
        this.searchButton = ((GButton) findViewById(R.id.btn_search_title_search));
        this.keywordInput = ((GEditText) findViewById(R.id.et_search_title_keyword));
        this.keywordInput.setOnEditorActionListener(this);
        this.searchButton.setOnClickListener(this);

        // The layout's button text decides the starting clickability: only the literal 取消 label
        // starts clickable.
        if("取消".equals(searchButton.getText().toString())){
            searchButton.setClickable(true);
        }else{
            searchButton.setClickable(false);
        }
        this.keywordInput.addTextChangedListener(new SearchTextWatcher());
        this.inputContainer = ((RelativeLayout) findViewById(R.id.search_input_container));
        this.keywordInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view,
                                 int keyCode,
                                 KeyEvent event) {
                // Empty input returns without searching. The key is never consumed, so other
                // handling still sees it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String str = keywordInput.getText().toString();
                    if ((str == null) || ("".equals(str))) {
                        return false;
                    }
                    // The keyboard is closed before the search runs.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch(str, false);
                }
                return false;
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_search_title_view);
        bindViews();
        EventBusManager.getInstance().register(this);
        clickFilter = new ClickFilter();
        // searchButton is non-null here only because bindViews ran first.
        clickFilter.registerViews(new View[] {this.searchButton });
        fragmentManager = getSupportFragmentManager();
        // Handler(this) delivers messages to handleMessage on this thread's looper;
        // scheduleShowKeyboard below posts to it, so it must exist first.
        this.handler = new Handler(this);
        this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        transaction = fragmentManager.beginTransaction();
        mainFragment = new SearchMainFragment();
        // Searches started in the main fragment reach doSearch through SearchForwarder.
        mainFragment.setOnSearchListener(new SearchForwarder());
        transaction.add(R.id.search_fragment_container, mainFragment);
        // commitAllowingStateLoss avoids the IllegalStateException a commit after state saving
        // would raise, at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        active = true;
        showingResult = false;
        scheduleShowKeyboard();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending keyboard task so it cannot run against a destroyed activity.
        if ((this.showKeyboardTask != null) && (this.handler != null)) {
            this.handler.removeCallbacks(this.showKeyboardTask);
        }
        // Drops the forwarder, which holds a reference back to this activity, from the fragment.
        this.mainFragment.setOnSearchListener(null);
        EventBusManager.getInstance().unregister(this);
    }

    public void onLeftBtnClick(View view) {
        super.onLeftBtnClick(view);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. The event is always passed on to super, so a tap outside
        // the box still reaches its target after the keyboard closes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前触控点的坐标位置
            float x = event.getX();
            float y = event.getY();
            // 获取输入框的可见区域
            Rect keywordInputRect = new Rect();
            keywordInput.getGlobalVisibleRect(keywordInputRect);
            // 与该值做比较，判断是否点击了输入点以外的地方
            if (!keywordInputRect.contains((int) x, (int) y)) {
                // 隐藏软键盘
                AppUtils.hideKeyboard(keywordInput,
                        SearchActivity.this);
                keywordInput.clearFocus();

            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void scheduleShowKeyboard() {
        if (this.showKeyboardTask == null) {
            this.showKeyboardTask = new Runnable() {
                public void run() {
                    // Checked when the task runs, so if a search has replaced the main page during
                    // the 100 ms wait the keyboard stays closed.
                    if (active) {
                        keywordInput.setFocusable(true);
                        keywordInput.setFocusableInTouchMode(true);
                        keywordInput.requestFocus();
                        inputMethodManager.showSoftInput(
                                keywordInput, 0);
                    }
                }
            };
        }
        // Removing before posting keeps at most one pending run; a repeated call restarts the 100
        // ms delay instead of stacking runs.
        this.handler.removeCallbacks(this.showKeyboardTask);
        this.handler.postDelayed(this.showKeyboardTask, 100L);
    }

    public void hideKeyboard() {
        if (this.keywordInput != null)
            this.keywordInput.clearFocus();
    }

    public void onBackPressed() {
        // Back never reaches super; it posts message 1 so backToMain runs on a later pass through
        // handleMessage.
        this.handler.sendEmptyMessage(1);
    }

    private void backToMain() {
        // From the main page, or with no main fragment, back finishes the activity. From results
        // it clears the box, re-enables the button, puts mainFragment back and sets active again.
        if (this.active || this.mainFragment == null) {
            finish();
        } else {
            this.showingResult = false;
            this.active = true;
            // Clearing the text also goes through SearchTextWatcher, which replaces the container
            // with mainFragment on empty text.
            this.keywordInput.setText("");
            this.searchButton.setEnabled(true);
            this.transaction = fragmentManager.beginTransaction();
            this.transaction
                    .replace(R.id.search_fragment_container, mainFragment);
            this.transaction.commitAllowingStateLoss();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_search_title_search:
            // With the 取消 label the button closes the screen. Otherwise it searches the current
            // text, unless ClickFilter reports a fast repeat click.
            if("取消".equals(searchButton.getText().toString())){
                SearchActivity.this.finish();
            }else{
                String keyword = this.keywordInput.getText().toString();
                if (this.clickFilter.isFastClickView(this.searchButton))
                    return;
                doSearch(keyword, false);
            }
        default:
            break;
        }
    }

    public boolean onEditorAction(
            TextView textView, int actionState, KeyEvent event) {
        // The search action runs even with empty text; doSearch then records nothing and shows no
        // result. The keyboard is hidden only for non-empty text, and returning true consumes
        // every editor action, not just search.
        if (actionState == EditorInfo.IME_ACTION_SEARCH) {
            String str = textView.getText().toString();
            doSearch(str, false);
            if (!(TextUtils.isEmpty(str))) {
                AppUtils.hideKeyboardForWindow(textView.getWindowToken(),
                        this);
            }
        }
        return true;
    }

    public boolean handleMessage(Message msg) {
        // Message 1 is the back request from onBackPressed; any other message returns false to the
        // Handler.
        if (msg.what == 1) {
            backToMain();
            return true;
        }
        return false;
    }

    public void doSearch(String text, boolean smart) {
        // smart true skips the history write. Only the history gets trimmed text; "  cat " saves
        // "cat" but the result fragment receives "  cat ".
        if (!(smart)) {
            addHistory(text.trim());
        }
        // Writing the text back also fires SearchTextWatcher, which sets the button label to
        // match.
        this.keywordInput.setText(text);
        this.keywordInput.setSelection(this.keywordInput
                .getText().length());
        // A new result fragment with the text under "search_key" replaces the container only when
        // the text is non-empty and transaction has been set.
        if (!(TextUtils.isEmpty(text))) {
            this.resultFragment = new SearchGetOldResultFragment();
            Bundle localBundle = new Bundle();
            localBundle.putString(
                    "search_key", text);
            this.resultFragment.setArguments(localBundle);
            if(this.transaction!=null){
                this.transaction = this.fragmentManager
                        .beginTransaction();
                this.transaction.replace(
                        R.id.search_fragment_container,
                        this.resultFragment);
                this.transaction.commitAllowingStateLoss();
                this.active = false;
                this.showingResult = true;
            }
        }

    }
    // 添加历史记录
    public void addHistory(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // Move-to-front update on the stored list: an existing copy is dropped and the text is
        // inserted at index 0, then saved. With history [a,b,c], searching b gives [b,a,c];
        // searching a writes nothing because a is already first.
        historyList = loadHistory();
        if (historyList == null)
            historyList = new ArrayList<String>();
        if (historyList != null && historyList.contains(text)) {
            int index = historyList.indexOf(text);
            if (index == 0)
                return;
            else
                historyList.remove(index);
        }
        historyList.add(0, text);
        saveHistory(historyList);
    }

    /**
     * 加载历史记录
     *
     * @return 历史记录
     */
    @SuppressWarnings("unchecked")
    private synchronized ArrayList<String> loadHistory() {
        // Reads a list written with Java serialization from an app-private file named
        // "search_history" plus the user ID, so each user has a separate history. It returns null
        // when the file is absent, unreadable or not an ArrayList, and addHistory then starts a
        // new list. Like saveHistory it is synchronized on the activity, so the two do not
        // interleave.
        ArrayList<String> historyList = null;
        File collect = getFileStreamPath("search_history"
                + UserSession.getUserId());

        if (collect.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(collect));
                Object obj = ois.readObject();
                historyList = (ArrayList<String>) obj;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(ois);
            }
        }
        return historyList;
    }

    /**
     * 保存历史搜索数据
     *
     * @param searchList
     *            历史记录
     */
    private synchronized void saveHistory(ArrayList<String> searchList) {
        // Rewrites the file from scratch: any old file is deleted, a new one is created and the
        // list is serialized into it. Any exception is caught and dropped, and the stream is
        // closed quietly in finally.
        if (null == searchList)
            return;
        ArrayList<String> list = new ArrayList<String>();
        ObjectOutputStream oos = null;
        try {
            File sHistory = getFileStreamPath("search_history"
                    + UserSession.getUserId());
            if (sHistory.exists()) {
                sHistory.delete();
            }
            sHistory.createNewFile();
            // 创建本地缓存文件
            oos = new ObjectOutputStream(new FileOutputStream(sHistory));
            // Lists longer than 8 keep only their first 8 entries, the newest because addHistory
            // inserts at index 0; a 9-entry list stores indexes 0 to 7 and drops the oldest.
            // subList is only a view, so its entries are copied into list before writing.
            if (searchList.size() > 8
                    || searchList.size() < 0) {
                list.addAll(searchList.subList(0,
                        8));
                oos.writeObject(list);
            } else {
                oos.writeObject(searchList);
            }
            oos.close();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(oos);
        }
    }

    /**
     * 搜索内容监听
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text turns the button into the back label, enables it and puts mainFragment
            // back in the container. Non-empty text shows the search label, and the button is made
            // clickable either way.
            String text = editable.toString();
            if (text.length() <= 0) {
                searchButton.setText(
                        R.string.li_search_back);
                searchButton.setEnabled(true);
            } else {
                searchButton.setText(R.string.li_search);
            }
            if ((!TextUtils.isEmpty(text))) {
                searchButton.setClickable(true);
            } else {
                searchButton.setClickable(true);
                if (mainFragment != null) {
                    transaction = fragmentManager
                            .beginTransaction();
                    transaction
                        .replace(
                                R.id.search_fragment_container,
                                mainFragment);
                    transaction
                            .commitAllowingStateLoss();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text,
                                      int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text,
                                  int start, int before, int count) {

        }

    }

    /**
     * Handed to SearchMainFragment so that its searches, including smart ones that skip the
     * history write, run through doSearch.
     */
    private class SearchForwarder implements SearchActivity.SearchListener {
        public void onSearch(String text, boolean smart) {
            doSearch(text, smart);
        }
    }
}
