/*
 * Shows the private conversation with one user and sends new messages through ChatManager. The
 * user is looked up by the user_info_id extra, or by user_info_uid when that is absent. The
 * message list is a SparseArray from ChatManager keyed by message id. onEventMSG adds incoming
 * messages for this user to it, schedules markRead and posts refreshTask to redraw and scroll. The
 * send button checks for blank text, sensitive words and network before calling sendMessage, and
 * send outcomes and user-name updates arrive as main-thread event bus events. If no user is found,
 * the activity finishes in onCreate before any view or subscription is set up.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.SendMSG;
import com.eldanex.live.sdk.room.chat.ChatManager;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天详情
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	private EditText inputEdit;
	private RecyclerView messageList;
	private TextView sendButton;
	private View chatLayout;
	private TextView nameText;
	private GiftApi roomHelper;
	private com.eldanex.live.sdk.adapter.ChatMessageAdapter messageAdapter;
	private SparseArray<MSG> messages;
	private View backLayout;
	private Rect visibleRect;
	private LiveUserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.li_activity_chat);
		String id = getIntent().getStringExtra("user_info_id");
		String uid = 	getIntent().getStringExtra("user_info_uid");
		Logger.log("ChatActivity", "chatactivity " +id+" "+uid);
		if (id != null) {
			// When user_info_id is absent, user_info_uid must hold a number, because
			// Long.parseLong throws NumberFormatException on null or non-numeric text.
			user =  ChatManager.getInstance().findUserById(Long.parseLong(id));
		}else{
			user = ChatManager.getInstance().findUserByUid(Long.parseLong(uid));
		}

		if (user == null) {
			finish();
		} else {
			Logger.log("ChatActivity", "chatactivity " + user.uid + " "
					+ user.userName);
			initViews();
			bindAdapter();
			roomHelper = new GiftApi();
			EventBusManager.getInstance().register(this);
			// Opening the chat marks this user's messages read; each incoming message marks them
			// again 500 ms later through markReadTask.
			ChatManager.getInstance().markRead(user.uid);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Any message code scrolls to the last item, and an empty list is never scrolled.
	 * onGlobalLayout sends code 1 after 200 ms.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (messages.size() > 0) {
				messageList.smoothScrollToPosition(messages.size() - 1);
			}
		}
	};

	private Runnable markReadTask = new Runnable() {
		@Override
		public void run() {
			ChatManager.getInstance().markRead(user.uid);
		}
	};

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			messageAdapter.notifyDataSetChanged();
			messageList.smoothScrollToPosition(messages.size() - 1);
		}
	};
	private void bindAdapter() {
		// The adapter gets the same SparseArray that onEventMSG appends to, so appended messages
		// show once notifyDataSetChanged runs.
		messages = ChatManager.getInstance().getMessages(user);
		messageAdapter = new com.eldanex.live.sdk.adapter.ChatMessageAdapter(ChatActivity.this,messages);
		// A null or blank name falls back to the numeric uid.
		if (user.userName == null || user.userName.trim().equals("")) {
			nameText.setText(String.valueOf(user.uid));
		} else {
			nameText.setText(user.userName);
		}
		messageList.setAdapter(messageAdapter);
		messageList.scrollToPosition(messages.size()-1);
	}

	private void initViews(){
		setContentView(R.layout.li_activity_chat);
		messageList = (RecyclerView)findViewById(R.id.recycler);
		messageList.setLayoutManager(new LinearLayoutManager(this));
		sendButton = (TextView) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		chatLayout = findViewById(R.id.layout_chat);
		nameText = (TextView) findViewById(R.id.name);
		inputEdit = (EditText) findViewById(R.id.input);
		// Each global layout pass of the input's view tree calls onGlobalLayout and a delayed
		// scroll to the newest message. The listener is removed in onDetachedFromWindow.
		inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(this);
		visibleRect = new Rect();
		backLayout = findViewById(R.id.layout_back);
		/*--------------------聊天部分ui相关----------------*/
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (inputEdit != null) {
			inputEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.send:
			String text = inputEdit.getEditableText().toString();
			// The first check rejects text made only of spaces. The second also catches other
			// whitespace: a lone newline survives replaceAll but trims to length 0.
			if(text.replaceAll(" ","").isEmpty()){
				ToastUtils.showToastById(this,
						R.string.li_room_message_send_kong, true);
				return;
			}
			if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
				ToastUtils.showToastById(this,
						R.string.li_room_message_send_kong, true);
				return;
			}

			SensitiveWordFilter filter = LiveSdkManager.getInstance()
					.getSensitiveWordFilter();
			// A null filter skips the sensitive-word check.
			if (filter != null && filter.isSensitive(
					text)) {
				ToastUtils.showToastById(
						this,
						R.string.li_sdk_room_gift_error_sensitive, true);
				return;
			}
			if (AppUtils.isNetworkAvailable(this)) {
				// The input is cleared as soon as sending starts, and onEventSendMSG clears it
				// again on success.
				inputEdit.setText("");
				ChatManager.getInstance().sendMessage(user, text);
			} else {
				ToastUtils.showToastById(this, R.string.li_no_network, true);
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!AppUtils.isNetworkAvailable(this)) {
			ToastUtils.showToastById(this, R.string.li_no_network, true);
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		boolean needDispatch = true;
		switch (action) {
		// A first-finger down outside the chat layout hides the keyboard. A down inside it falls
		// through to default, so either way each event is dispatched exactly once.
		case MotionEvent.ACTION_DOWN: {
			final int index = MotionEventCompat.getActionIndex(ev);
			final int x = (int) MotionEventCompat.getX(ev, index);
			final int y = (int) MotionEventCompat.getY(ev, index);
			chatLayout.getGlobalVisibleRect(visibleRect);
			// 点击输入区域以外时收起软键盘
			if(!visibleRect.contains(x, y)) {
			    AppUtils.hideKeyboard(inputEdit, this);
			    needDispatch = super.dispatchTouchEvent(ev);
			    break;
			}
		}
		default:
		     needDispatch = super.dispatchTouchEvent(ev);
		     break;
		}
		return needDispatch;
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMSG(MSG message) {
		if (message.getSender().getUid() == user.uid
				|| message.getReceiver().getUid() == user.uid) {
			uiHandler.postDelayed(markReadTask, 500);
			// The long id is narrowed to int for the key, so only its low 32 bits count. An id
			// already present is not added twice, but refreshTask still runs.
			if (messages.get((int) message.getId().longValue()) == null) {
				messages.append((int) message.getId().longValue(), message);
			}
			uiHandler.post(refreshTask);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSendMSG(SendMSG event) {
		if (event.isSuccess()) {
			inputEdit.setText("");
			// On success, 200300 additionally posts a ChatSendEvent. On failure, only code 200400
			// shows the event's message; other failure codes show nothing.
			if (event.getErrorCodeID() == 200300) {
				EventBusManager.getInstance().post(new com.eldanex.live.sdk.room.event.chat.ChatSendEvent());
			}
		} else {	
				if (event.getErrorCodeID() == 200400)
				ToastUtils.showToast(this, event.getMessage(), true);
		}

	}

	/** The user named after ChatManager.findUserByUid found it stored without a name. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUser(LiveUserInfo named) {
		// Updates for any other uid are ignored.
		if (named.uid == user.uid) {
			nameText.setText(named.userName);
		}
	}

	@Override
	public void onGlobalLayout() {
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
}
