/*
 * Runs the KTV search screen: an input box, a button that reads "取消" while the input is empty and
 * "搜索" otherwise, a result container holding a history list and a result view created on first
 * use, and a singer song view that takes turns on screen with the search container. Searches typed
 * in and sent with the button or the keyboard go through search, which records the keyword in a
 * per-user history file, passes it to the result view and shows results; searches picked from
 * history skip the recording step. Clearing the input switches back to a refreshed history list.
 * Singer picks arrive through the event bus, which the view registers with on attach and leaves on
 * detach.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.ClickGuard;
import com.eldanex.live.lib.utils.IoUtils;
import com.eldanex.live.lib.utils.KeyboardUtils;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.AppSession;
import com.eldanex.live.sdk.bean.SearchSingerPickBean;
import com.eldanex.live.sdk.room.RoomLogicManager;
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
 * KTV歌唱首页搜索页面
 */
public class KTVRoomSearchSingerView extends RelativeLayout implements
		View.OnClickListener, TextView.OnEditorActionListener {
	// 搜索输入框
	private GEditText searchEditText;
	// 搜索按钮
	private GButton searchButton;
	// 搜索歌曲结果容器
	private LinearLayout resultContainer;

	/*** 点击管理类 ***/
	private ClickGuard clickGuard;

	/*** 搜索关联结果View ***/
	private RoomSearchAssociateView searchAssociateView;
	/*** 歌唱页面 ***/
	private SingerMusicView singerMusicView;
	/*** 搜索和歌唱容器 ***/
	private RelativeLayout searchContainer;
	/*** 搜索结果页面 ***/
	private SearchSongResultView searchSongResultView;
	/*** 搜索的历史View ***/
	private SearchSongHistoryView searchSongHistoryView;
	/*** 保存搜索历史的数据 ***/
	private ArrayList<String> historyKeywords;
	/**
	 * Built on the first showKeyboard call and then reused, so removeCallbacks can cancel a post
	 * that is still pending.
	 */
	private Runnable showKeyboardTask;
	private Handler handler;
	private InputMethodManager inputMethodManager;
	private Context context;
	private RoomLogicManager roomLogicManager;

	/**
	 * roomLogicManager must be set before initViews, because initViews hands it to
	 * SingerMusicView.
	 */
	public KTVRoomSearchSingerView(Context context,
			RoomLogicManager roomLogicManager) {
		super(context);
		this.context = context;
		this.roomLogicManager = roomLogicManager;
		initViews();
	}

	/**
	 * This constructor leaves roomLogicManager null, so SingerMusicView and any later
	 * SearchSongResultView receive null.
	 */
	public KTVRoomSearchSingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {

		LayoutInflater.from(context).inflate(
				R.layout.ktv_room_search_singer_view_layout, this,
				true);
		searchEditText = (GEditText) findViewById(R.id.et_search_title_keyword);
		searchButton = (GButton) findViewById(R.id.btn_search_title_search);
		resultContainer = (LinearLayout) findViewById(R.id.ktv_room_search_fragment_container);
		searchContainer = (RelativeLayout) findViewById(R.id.search_container);
		singerMusicView = (SingerMusicView) findViewById(R.id.singer_music_view);
		// Clicks from the singer view come back into this class's onClick, so its back button
		// hides that view and other ids go to ClickDispatcher.
		singerMusicView
				.setOnOperationListener(new SingerMusicView.OperationListener() {
					@Override
					public void onOperation(View v) {
						KTVRoomSearchSingerView.this.onClick(v);
					}
				});
		singerMusicView.setRoomLogicManager(roomLogicManager);
		searchAssociateView = (RoomSearchAssociateView) findViewById(R.id.room_search_associate_view);

		// The guard tracks the search button, and onClick checks isRepeatedClick before searching,
		// so quick repeated taps run one search.
		clickGuard = new ClickGuard();
		clickGuard.addViews(new View[] { searchButton });

		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
			}
		};
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEditText.setOnEditorActionListener(this);
		searchButton.setOnClickListener(this);
		// Clickability here depends on the button's initial text, but the text watcher later makes
		// the button clickable whatever the input holds.
		if ("取消".equals(searchButton.getText().toString())) {
			searchButton.setClickable(true);
		} else {
			searchButton.setClickable(false);
		}
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		// The history view is added first, so it is child 0 of resultContainer; afterTextChanged
		// reads index 0 to refresh it.
		resultContainer.setVisibility(View.VISIBLE);
		searchSongHistoryView = new SearchSongHistoryView(context);
		searchSongHistoryView.setOnSearchListener(new SearchHistoryListener());
		resultContainer.addView(searchSongHistoryView);
	}

	/**
	 * 聚焦搜索输入框
	 */
	public void focusSearchInput() {
		showKeyboard();
	}

	/**
	 * Removing the task before posting it again means several quick calls show the keyboard once,
	 * 100 ms after the last call.
	 */
	public void showKeyboard() {
		if (showKeyboardTask == null) {
			showKeyboardTask = new Runnable() {
				@Override
				public void run() {
					searchEditText.setFocusable(true);
					searchEditText.setFocusableInTouchMode(true);
					searchEditText.requestFocus();
					inputMethodManager.showSoftInput(searchEditText, 0);
				}
			};
		}
		handler.removeCallbacks(showKeyboardTask);
		handler.postDelayed(showKeyboardTask, 100L);
	}

	/**
	 * 搜索歌曲 boolean fromHistory : 是否是从搜索历史点击搜索
	 * 
	 * @param keyWord
	 */
	public void search(String keyWord, boolean fromHistory) {
		// Only searches that were not picked from history are recorded, and the keyword is trimmed
		// first, so "  abc " is stored as "abc".
		if (!fromHistory) {
			addHistory(keyWord.trim());
		}
		// The result view is created on the first search and reused afterwards. Because it is
		// added after the history view, it sits at index 1.
		if (searchSongResultView == null) {
			searchSongResultView = new SearchSongResultView(context,
					roomLogicManager);
			resultContainer.addView(searchSongResultView);
		}
		searchSongResultView.setSearchKey(keyWord);
		resultContainer.setVisibility(View.VISIBLE);
		switchContent(false);
	}

	/**
	 * true 为显示历史 false 为显示结果
	 * 
	 * @param isChoice
	 */
	public void switchContent(boolean isChoice) {
		// Only the history and result children are toggled, always in opposite states; any other
		// child keeps its visibility.
		int count = resultContainer.getChildCount();
		int i = 0;
		for (; i < count; ++i) {
			View view = resultContainer.getChildAt(i);
			if (view instanceof SearchSongHistoryView) {
				if (isChoice) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			} else if (view instanceof SearchSongResultView) {
				if (isChoice) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Reloads the list from disk on every call and moves a repeated keyword to the front, e.g.
	 * ["a","b","c"] plus "c" gives ["c","a","b"]. A keyword already at index 0 returns without
	 * writing, and a blank keyword changes nothing.
	 */
	public void addHistory(final String keyword) {
		if (!TextUtils.isEmpty(keyword.trim())) {
			historyKeywords = loadHistory();
			if (historyKeywords == null) {
				historyKeywords = new ArrayList<String>();
			}
			if (historyKeywords.contains(keyword)) {
				int position = historyKeywords.indexOf(keyword);
				if (position == 0) {
					return;
				} else {
					historyKeywords.remove(position);
				}
			}
			historyKeywords.add(0, keyword);
			writeHistory(historyKeywords);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_search_title_search) {
			// While the input is empty the button acts as cancel, and the click is handed to
			// ClickDispatcher.
			if ("取消".equals(searchButton.getText().toString())) {
				ClickDispatcher.getInstance().onClick(v);
			} else {
				// The untrimmed text goes to the result view; only the history entry is trimmed.
				String keyword = searchEditText.getText().toString();
				if (!clickGuard.isRepeatedClick(searchButton)) {
					search(keyword, false);
				}
			}

		} else if (viewId == R.id.iv_back_singer_music_view) {
			showSingerMusic(false, 0, null);
		} else {
			ClickDispatcher.getInstance().onClick(v);
		}
	}

	/**
	 * @param isChoice
	 *            是否展示歌星歌曲的View, true展示
	 * @param singerId
	 *            歌星ID
	 * @param singerName
	 *            歌星名称
	 */
	public void showSingerMusic(boolean isChoice, long singerId,
			String singerName) {
		// Exactly one of searchContainer and singerMusicView is visible after either branch, and
		// each branch attaches its own in or out animation.
		if (isChoice) {
			singerMusicView.setSinger(singerId, singerName);
			searchContainer.setVisibility(View.GONE);
			singerMusicView.setVisibility(View.VISIBLE);
			singerMusicView.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.create_ktv_room_info_2_in));
		} else {
			searchContainer.setVisibility(View.VISIBLE);
			singerMusicView.setVisibility(View.GONE);
			singerMusicView.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.create_ktv_room_info_2_out));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSearchSingerPick(SearchSingerPickBean args) {
		// The bean's startId is passed as the singer id.
		showSingerMusic(true, args.startId, args.name);
	}

	/**
	 * Desc: 读取数据历史
	 */
	@SuppressWarnings("unchecked")
	private synchronized ArrayList<String> loadHistory() {

		// The file name joins a fixed prefix with the current user id, so each user gets a
		// separate history. Null is returned when the file is missing or cannot be read, and
		// addHistory treats null as an empty list.
		File historyFile = this.context.getFileStreamPath("search_song_history"
				+ AppSession.getInstance().getUserId());
		if (historyFile.exists()) {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(historyFile));
				return (ArrayList<String>) ois.readObject();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				IoUtils.closeQuietly(ois);
			}
		}

		return null;
	}

	/**
	 * Desc: 写入搜索记录，最多保存8条
	 */
	private synchronized void writeHistory(ArrayList<String> datas) {
		// Exceptions are swallowed here, so a failed write leaves no record and the caller is not
		// told.
		if (datas != null) {
			ArrayList<String> temp = new ArrayList<String>();
			ObjectOutputStream oos = null;
			try {
				File historyFile = this.context.getFileStreamPath("search_song_history"
						+ AppSession.getInstance().getUserId());
				// The file is deleted and created again, so a shorter list never leaves stale
				// bytes behind.
				if (historyFile.exists()) {
					historyFile.delete();
				}
				historyFile.createNewFile();
				oos = new ObjectOutputStream(new FileOutputStream(historyFile));
				// Only the first 8 entries are kept. These are the newest, because addHistory
				// inserts at index 0; for example, 10 entries save entries 0 to 7.
				if (datas.size() > 8 || datas.size() < 0) {
					temp.addAll(datas.subList(0, 8));
					oos.writeObject(temp);
				} else {
					oos.writeObject(datas);
				}
				oos.close();
			} catch (Exception ignored) {
				;
			} finally {
				IoUtils.closeQuietly(oos);
			}
		}

	}

	@Override
	public void clearFocus() {
		if (searchEditText != null) {
			searchEditText.clearFocus();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch-down whose point lies outside the rect from getGlobalVisibleRect hides the
		// keyboard and clears focus. The event is still passed to the children.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			float current_x = ev.getX();
			float current_y = ev.getY();
			Rect rect = new Rect();
			searchEditText.getGlobalVisibleRect(rect);
			if (!rect.contains((int) current_x, (int) current_y)) {
				KeyboardUtils.hideKeyboard(searchEditText, context);
				searchEditText.clearFocus();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusHolder.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels a pending keyboard task so it cannot run after the view has left the window.
		if (showKeyboardTask != null && handler != null) {
			handler.removeCallbacks(showKeyboardTask);
		}
		EventBusHolder.getInstance().unregister(this);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Only key-up, or a send action without a key event, runs the search. Other actions
			// are still reported as handled, so one press searches once.
			switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
			case KeyEvent.ACTION_UP: {
				String keyWord = view.getText().toString();
				search(keyWord, false);
				// The search runs even on empty text, but the keyboard is hidden only when a
				// keyword was entered.
				if (!TextUtils.isEmpty(keyWord)) {
					KeyboardUtils.hideKeyboardForToken(view.getWindowToken(), context);
				}
				handled = true;
				break;
			}
			default: {
				handled = true;
			}
			}
		}
		return handled;
	}

	private void setData(String string) {
		resultContainer.setVisibility(View.GONE);

	}

	private class SearchHistoryListener implements OnSearchListener {
		@Override
		public void onSearchKeyword(String keyword, boolean fromHistory) {
			// Setting the text fires SearchTextWatcher, which switches the button to "搜索". The
			// cursor is then placed at the end.
			searchEditText.setText(keyword);
			searchEditText.setSelection(searchEditText.getText().toString().length());
			search(keyword, fromHistory);
		}
	}

	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
			// Non-empty text only changes the button, and results stay as they are until a search
			// runs. Empty text shows "取消", refreshes history and switches to it.
			String text = editable.toString();
			if (text.length() > 0) {
				searchButton.setText("搜索");
			} else {
				searchButton.setText("取消");
				searchButton.setEnabled(true);
			}
			if (!TextUtils.isEmpty(text)) {
				searchButton.setClickable(true);
			} else {
				resultContainer.setVisibility(View.VISIBLE);
				searchButton.setClickable(true);
				View targetView = resultContainer.getChildAt(0);
				if (targetView != null && targetView instanceof SearchSongHistoryView) {
					((SearchSongHistoryView) targetView).refreshHistory();
				}
				switchContent(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}
	}
}
