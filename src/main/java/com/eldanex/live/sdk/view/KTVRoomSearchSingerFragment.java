/*
 * Search page for songs and singers: a keyword typed into the box or picked from the history view
 * is passed to a child SearchSongResultFragment, and the history view gives way to the result
 * area. Typed keywords are stored per user as a serialized ArrayList<String> in an app-private
 * file, newest first, with at most 8 entries. A SearchSingerPickBean arriving on the event bus
 * swaps the search layout for the embedded SingerMusicFragment, and that fragment's back or
 * operation clicks swap it back. The button's text decides what a tap does: while it reads "取消",
 * taps go to ClickDispatcher; otherwise they run a search.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.SearchSingerPickBean;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views and the child result fragment are built in onCreateView, so every public method below
 * except resetSearch assumes that method has already run.
 */
@SuppressLint("ValidFragment")
public class KTVRoomSearchSingerFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Throttles repeated taps on searchButton only, the one view registered with it.
     */
    private ClickFilter clickGuard;
    public GEditText editText;
    private GButton searchButton;
    private InputMethodManager inputMethodManager;
    /**
     * Focuses editText and opens the soft keyboard when run; built once by prepareKeyboardTask.
     */
    private Runnable showKeyboardTask;

    /**
     * Shown while the box is empty; its picks reach performSearch through SearchKeyListener.
     */
    SearchSongHistoryView historyView;
    private SearchSongResultFragment resultFragment;
    private FrameLayout resultLayout;
    private FrameLayout singerMusicView;
    //展开歌手后搜索页布局
    private RelativeLayout searchContainer;

    /**
     * Looked up by id rather than created, so the layout must declare it as a static child
     * fragment.
     */
    SingerMusicFragment musicFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without it onEventSearchSingerPick never receives
        // singer picks.
        EventBusManager.getInstance().register(this);

        View searchView = inflater.inflate(R.layout.ktv_room_search_singer_view_layout, container, false);

        editText = searchView.findViewById(R.id.et_search_title_keyword);
        searchButton = searchView.findViewById(R.id.btn_search_title_search);

        historyView = searchView.findViewById(R.id.search_song_history_view);
        historyView.setOnSearchListener(new SearchKeyListener());

        resultLayout = searchView.findViewById(R.id.result_layout);
        // A new result fragment is created and swapped into result_layout each time the view is
        // inflated.
        resultFragment = new SearchSongResultFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.result_layout, resultFragment);
        fragmentTransaction.commit();

        searchContainer = searchView.findViewById(R.id.search_container);
        singerMusicView = searchView.findViewById(R.id.singer_music_view);

        // The cast and the call below assume the layout holds a SingerMusicFragment with id
        // my_fragment; a null result would throw on the next line.
        musicFragment = (SingerMusicFragment) getChildFragmentManager().findFragmentById(R.id.my_fragment);
        // Clicks from inside the singer view go through onClick here, which forwards them and then
        // closes the singer view.
        musicFragment.setOnOperationListener(new SingerMusicFragment.OperationListener() {
            @Override
            public void onOperation(View view) {
                onClick(view);
            }
        });

        clickGuard = new ClickFilter();
        clickGuard.registerViews(new View[]{searchButton});

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        editText.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        // The starting clickable state follows whatever label the layout gives the button.
        if ("取消".equals(searchButton.getText().toString())) {
            searchButton.setClickable(true);
        } else {
            searchButton.setClickable(false);
        }

        editText.addTextChangedListener(new SearchTextWatcher());
        return searchView;
    }

    public void focusSearchInput() {
        prepareKeyboardTask();
    }

    /**
     * Creates the focus-and-keyboard task only when none exists, so repeated calls reuse the same
     * Runnable.
     */
    public void prepareKeyboardTask() {
        if (showKeyboardTask == null) {
            showKeyboardTask = new Runnable() {

                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    inputMethodManager.showSoftInput(editText, 0);
                }
            };
        }

    }

    /**
     * History picks are not saved again because they are already stored; the trimmed keyword is
     * saved, but the untrimmed one is sent to the results.
     */
    public void performSearch(String keyword, boolean isHistory) {
        if (!isHistory) {
            saveSearchHistory(keyword.trim());
        }
        resultFragment.setSearchKey(keyword);
        setHistoryVisible(false);
    }

    /**
     * Going back to history clears the previous results. The result area is made INVISIBLE rather
     * than GONE.
     */
    public void setHistoryVisible(boolean visible) {
        if (visible) {
            historyView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
            resultFragment.resetSearch();
        } else {
            historyView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves a repeated keyword to the front instead of adding it twice. With history
     * ["a","b","c"], saving "b" removes index 1 and gives ["b","a","c"]; saving "a" finds it at
     * index 0 and returns without writing. Blank or whitespace-only titles are ignored.
     */
    public void saveSearchHistory(String title) {
        if (TextUtils.isEmpty(title.trim()))
            return;

        ArrayList<String> historyList = loadSearchHistory();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (historyList.contains(title)) {
            int index = historyList.indexOf(title);
            if (index == 0) {
                return;
            } else {
                historyList.remove(index);
            }
        }
        historyList.add(0, title);
        writeSearchHistory(historyList);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search_title_search) {
            // "取消" means the box is empty, so the tap closes the keyboard and lets ClickDispatcher
            // handle it instead of searching.
            if ("取消".equals(searchButton.getText().toString())) {
                AppUtils.hideKeyboardForWindow(v.getWindowToken(), getContext());
                ClickDispatcher.getInstance().onClick(v);
            } else {
                String keyword = editText.getText().toString();
                // A tap that the click filter treats as too fast runs no search and leaves the
                // keyboard open.
                if (!clickGuard.isFastClickView(searchButton)) {
                    performSearch(keyword, false);
                    AppUtils.hideKeyboardForWindow(v.getWindowToken(), getContext());
                }
            }

        } else {
            // Other ids here come from SingerMusicFragment operations; they are forwarded first,
            // then the singer view closes just as it does for back.
            if (id == R.id.iv_back_singer_music_view) {
                showSingerMusic(false, 0, null);
            } else {
                ClickDispatcher.getInstance().onClick(v);
                showSingerMusic(false, 0, null);
            }
        }
    }

    /**
     * Returns early if the view has not been created yet. Otherwise it restores the empty-box
     * state: clears the text, shows fresh history and selects the music tab.
     */
    public void resetSearch() {
        if (searchButton == null) {
            return;
        }
        searchButton.setText("取消");
        searchButton.setEnabled(true);
        editText.setText("");
        searchButton.setClickable(true);
        historyView.reloadHistory();
        setHistoryVisible(true);
        if (resultFragment != null) {
            resultFragment.selectMusicTab();
        }
    }

    /**
     * uid and name are used only when showing. Hiding also calls musicFragment.reset(), so the
     * singer's list is cleared each time the view closes.
     */
    public void showSingerMusic(boolean show, long uid, String name) {
        AppUtils.hideKeyboardForWindow(editText.getWindowToken(), getContext());

        if (show) {
            musicFragment.loadSinger(uid, name);
            searchContainer.setVisibility(View.GONE);
            singerMusicView.setVisibility(View.VISIBLE);
            Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.create_ktv_room_info_2_in);
            singerMusicView.setAnimation(open);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            singerMusicView.setVisibility(View.GONE);
            Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.create_ktv_room_info_2_out);
            singerMusicView.setAnimation(open);
            musicFragment.reset();
        }
    }

    /**
     * Runs on the main thread because it changes view visibility and starts an animation;
     * bean.startId is passed as the singer uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSingerPick(SearchSingerPickBean bean) {
        showSingerMusic(true, bean.startId, bean.name);
    }

    /**
     * The file name ends with the current user's uid, so each user has a separate history. Returns
     * null when the file is missing or cannot be read. It is synchronized on this fragment
     * together with writeSearchHistory.
     */
    private synchronized ArrayList<String> loadSearchHistory() {
        File file = getContext().getFileStreamPath("search_song_history" + LiveSdkManager.getInstance().getUid());
        if (!file.exists()) {
            return null;
        }

        ObjectInputStream objectInputStream = null;
        ArrayList<String> listData = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            listData = (ArrayList<String>) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(objectInputStream);
        }
        return listData;
    }

    private synchronized void writeSearchHistory(ArrayList<String> data) {
        if (data == null)
            return;
        // Receives the first 8 entries when the list is longer than that.
        ArrayList<String> copyData = new ArrayList<>();

        ObjectOutputStream oos = null;
        try {
            File file = getContext().getFileStreamPath("search_song_history" + LiveSdkManager.getInstance().getUid());
            // The old file is deleted and recreated so that the list is written to an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));

            // keep at most 8 entries
            if (data.size() > 8 || data.size() < 0) {
                copyData.addAll(data.subList(0, 8));
                oos.writeObject(copyData);
            } else {
                oos.writeObject(data);
            }

            oos.close();
        } catch (Exception e) {

        } finally {
            IoUtils.close(oos);
        }
    }

    /**
     * Puts the search layout back in front so it does not reopen on the singer view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        searchContainer.setVisibility(View.VISIBLE);
        singerMusicView.setVisibility(View.GONE);
        Log.i("dev", "2222---------------onDetachedFromWindow");
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Handles both the IME send action and hardware Enter. For key events only ACTION_UP searches,
     * so one key press runs one search. Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = v.getText().toString();
                performSearch(keyword, false);
                if (!TextUtils.isEmpty(keyword)) {
                    // The keyboard stays open when an empty keyword is submitted.
                    AppUtils.hideKeyboardForWindow(v.getWindowToken(), getContext());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fills the box with the picked keyword and moves the cursor to its end. setText also fires
     * SearchTextWatcher, which changes the label before performSearch hides the history.
     */
    private class SearchKeyListener implements ResultCallback {

        @Override
        public void onResult(String keyword, boolean isHistory) {
            editText.setText(keyword);
            editText.setSelection(editText.getText().toString().length());
            performSearch(keyword, isHistory);
            AppUtils.hideKeyboardForWindow(editText.getWindowToken(), getContext());
        }
    }

    /**
     * Keeps the button label and the history view in step with the box: any text gives "搜索", and
     * an empty box gives "取消" and brings back the history.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            if (keyword.length() > 0) {
                searchButton.setText("搜索");
            } else {
                searchButton.setText("取消");
                searchButton.setEnabled(true);
                // Emptying the box also puts the result fragment back on its music tab, so the
                // next search starts there.
                if (resultFragment != null) {
                    resultFragment.selectMusicTab();
                }
            }
            if (!TextUtils.isEmpty(keyword)) {
                searchButton.setClickable(true);
            } else {
                searchButton.setClickable(true);
                // An empty box reloads history from the file, so keywords saved since the last
                // display appear.
                historyView.reloadHistory();
                setHistoryVisible(true);
            }
        }
    }


}
