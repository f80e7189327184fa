/*
 * Builds a room chat panel from a reversed RecyclerView, an input box with a weighted length
 * filter, a send button and a toggle that switches between public chat and danmu. The add methods
 * build a MessageItem, insert it at index 0 of the messages list that the adapter shares, and
 * notify the adapter. sendMessage checks the network, sensitive words, a one-second rate limit
 * and, for danmu, the anchor id stored by setAnchorInfo, then posts an event on the event bus. A
 * handler scrolls back to the newest row five seconds after the user scrolls away from it, and
 * release clears that handler.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.WeakHandler;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.adapter.MessageAdapter;
import com.eldanex.live.sdk.adapter.MessageAdapter.MessageItem;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.RankUtils;
import com.eldanex.live.sdk.room.event.action.SendDanmuEvent;
import com.eldanex.live.sdk.room.event.local.SendPublicChatEvent;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePanel extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "MessagePanel";
	private static final int MSG_AUTO_SCROLL = 4096;
	/**
	 * The limit is in weighted units: the filter counts a char whose byte length is 1 as 1 and any
	 * other char as 2, so 60 units hold 60 single-byte chars or 30 wider ones.
	 */
	private static final int MAX_MESSAGE_LENGTH = 60;// 每条消息最大长度

	private static final int[] hintResIds = { R.string.li_room_message_hint_1, R.string.li_room_message_hint_2, R.string.li_room_message_hint_3 };
	private static final int[] danmuHintResIds = { R.string.li_room_message_danmu_hint_1, R.string.li_room_message_danmu_hint_2, R.string.li_room_message_danmu_hint_3 };

	public RecyclerView messageRecyclerView;
	public EditText inputEditText;
	private LinearLayout inputLayout;
	/**
	 * 消息发送按钮
	 */
	private Button sendButton;
	private ToggleButton flyMessageToggle;
	/**
	 * 消息列表适配器
	 */
	private MessageAdapter messageAdapter;
	private LinearLayoutManager layoutManager;
	/**
	 * 消息列表
	 */
	private ArrayList<MessageItem> messages;
	private int visibleCount = 0;
	private long lastSendTime = 0;
	/**
	 * Zero means no anchor is set, and sendMessage refuses danmu in that case.
	 */
	private long anchorId;
	private String nickName;
	private int pendingGiftCount;
	private int scrollState = 0;
	/**
	 * Becomes null after release, and initViews creates it only when it is absent.
	 */
	private WeakHandler<MessagePanel> scrollHandler;
	/**
	 * Protected so that subclasses can pick hints with it; it must exist before setInputMode(1)
	 * runs in initViews.
	 */
	protected Random random;
	private int weight;
	private Context context;

	public MessagePanel(Context context) {
		super(context);
		this.context = context;
		// Inflating with this panel as the root attaches the layout to the panel, and initViews
		// then looks up the child views by id.
		initViews(inflate(getContext(), R.layout.li_layout_messagepanel, this));
	}

	public MessagePanel(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		initViews(inflate(getContext(), R.layout.li_layout_messagepanel, this));
	}

	/**
	 * The order of steps matters: random is created before setInputMode(1), which picks a random
	 * hint with it, and the adapter receives the messages list itself, so later adds only need a
	 * notify.
	 */
	private void initViews(View root) {
		if (null == scrollHandler) {
			scrollHandler = new WeakHandler<MessagePanel>(this) {
				@Override
				protected void handleMessage(MessagePanel msgPanel, Message msg) {
					switch(msg.what) {
					case MSG_AUTO_SCROLL:
						// Position 0 is the newest row, because items are inserted at index 0.
						messageRecyclerView.smoothScrollToPosition(0);
					}
				}
			};
		}
		random = new Random();
		messageRecyclerView = (RecyclerView) root.findViewById(R.id.rv_message_panel);

		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Reverse layout draws index 0 at the bottom, so each new row inserted at 0 appears at the
		// bottom, as in a chat.
		layoutManager.setReverseLayout(true);
		messageRecyclerView.setLayoutManager(layoutManager);

		inputEditText = (EditText) root.findViewById(R.id.et_input_message_panel);

		inputEditText.setText("");
		// A subclass override of setInputMode runs here, during construction.
		setInputMode(1);
		sendButton = (Button) root.findViewById(R.id.btn_send_message_panel);
		sendButton.setOnClickListener(this);

		messages = new ArrayList<MessageItem>();
		messageAdapter = new MessageAdapter(messages);

		inputLayout = (LinearLayout) root.findViewById(R.id.layout_message_input);

		messageRecyclerView.setAdapter(messageAdapter);

		flyMessageToggle = (ToggleButton) root.findViewById(R.id.tb_messagePanel_fly_msg);
		flyMessageToggle.setOnCheckedChangeListener(this);

		if (getContext() instanceof CreateRoomActivity) {
			flyMessageToggle.setVisibility(View.GONE);
		}

		// The LengthFilter bound of 30 has no effect, because filter below is overridden and never
		// calls super. The real limit is MAX_MESSAGE_LENGTH in weighted units.
		inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH / 2) {

			// Source range [i, j) replaces dest range [k, l). The method returns null to accept
			// the edit, "" to reject it, or a shortened source.
			public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
				if (charsequence.length() != 0) {
					int m = MAX_MESSAGE_LENGTH;
					String s = spanned.toString();
					int i1 = calcLength(s);
					int j1 = l - k;
					int k1 = i1 - j1;
					// m ends as the room left: 60 minus the weighted length of the dest text
					// outside the replaced range. For example, a 50-unit dest with a 2-unit
					// selection being replaced leaves 60 - 48 = 12.
					m -= k1;
					if (m <= 0) {
						ToastUtils.showQuickToastById(context, R.string.text_input_reached_limits);
						return "";
					}
					// Keeps the longest start of the source that fits in m units. If the cut would
					// leave half a surrogate pair, one char less is kept, and nothing is kept if
					// that leaves zero.
					if (m < calcLength(charsequence.subSequence(i, j).toString())) {
						// Example: m = 3 and source "ab中d". The counts go a=1, b=2, and 中 makes 4,
						// which is more than 3, so l1 stops at index 2 and "ab" is kept.
						int l1 = i;
						int n = 0;
						while (l1 < j) {
							n += calcLength(charsequence.subSequence(l1, l1 + 1).toString());
							if (n > m) {
								break;
							}
							l1++;
						}
						if (l1 == i) {
							return "";
						}
						if (Character.isHighSurrogate(charsequence.charAt(l1 - 1))) {
							int i2 = l1 - 1;
							if (i2 == i) {
								return "";
							}
							l1 = i2;
						}
						return charsequence.subSequence(i, l1);
					}
				}
				// This is also reached for deletions, where the source is empty, so deletions are
				// always accepted.
				return null;
			}

			// 单字节字符计 1，其余计 2
			private int calcLength(String s) {
				// Each UTF-16 char is measured on its own by its byte count in the default
				// charset.
				int i = 0;
				for (int j = 0; j < s.length(); j++) {
					String s1 = s.substring(j, j + 1);
					int k = s1.getBytes().length;
					i = ((k != 1) ? (i + 2) : (i + 1));
				}
				return i;
			}

		} });

		// While the newest row is not the first visible one, an idle or settling state schedules
		// MSG_AUTO_SCROLL and dragging cancels it. Reaching position 0 cancels anything pending.
		messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				scrollState = newState;

				// getHandler() is null while the panel is detached, so nothing is scheduled then.
				if (null == layoutManager || null == MessagePanel.this.getHandler()) {
					return;
				}

				int firstVisPos = layoutManager.findFirstVisibleItemPosition();
				if (firstVisPos == 0) {
					scrollHandler.removeCallbacksAndMessages(null);
				} else {
					if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
						// 5 秒后滚动回最新消息
						scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
					} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						scrollHandler.removeCallbacksAndMessages(null);
					}
					super.onScrollStateChanged(recyclerView, newState);
					Logger.debug(TAG, "CLASS MessagePanel,FUNC mMessageRV.addOnScrollListener,onScrollStateChanged，position:" + layoutManager.findFirstVisibleItemPosition());
					Logger.debug(TAG, "CLASS MessagePanel,FUNC mMessageRV.addOnScrollListener,onScrollStateChanged，newState:" + newState);
				}
			}

		});
	}

	/**
	 * Anchor id and weight are stored as strings. If put throws, the object is still returned with
	 * the fields that were already added.
	 */
	private JSONObject getRecordJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("anchorId", String.valueOf(anchorId));
			json.put("nickName", nickName);
			json.put("weight", String.valueOf(weight));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setAnchorInfo(long anchorId, String nickName, int weight) {
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.weight = weight;
		// Pushes the updated record to the adapter. Until an anchorId other than zero is set here,
		// danmu sending stays blocked.
		if (null != messageAdapter) {
			messageAdapter.setJson(getRecordJson());
		}
	}

	/**
	 * 判断一个点是否在输入框的内部
	 * 
	 * @param pointX
	 * @param pointY
	 * @return 点在矩形内部，为true，否则为false
	 */
	public boolean isPointInInput(int pointX, int pointY) {

		Rect rect = new Rect();
		// 获取输入框当前的location位置
		inputLayout.getGlobalVisibleRect(rect);
		boolean tag = rect.contains(pointX, pointY);

		return tag;
	}

	/**
	 * 判断输入框是否显示
	 * 
	 * @return 如果显示，返回true，否则返回false
	 */
	public boolean isInputShowing() {
		Logger.debug(TAG, "CLASS MessagePanel,FUNC faceViewIsShow():" + (inputLayout.getVisibility() == View.VISIBLE));
		return inputLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 发送消息
	 */
	private void sendMessage() {
		// Checks run in this order: network, empty box, blank text, sensitive words, rate limit,
		// then the danmu anchor checks. Only a message that passes all of them clears the box and
		// posts an event.
		if (!AppUtils.isNetworkAvailable(getContext())) {
			ToastUtils.showQuickToastById(getContext(), R.string.li_no_network);
			return;
		}
		if (inputEditText == null || TextUtils.isEmpty(inputEditText.getText())) {
			return;
		}

		// Removes line separators, so multi-line input is sent as one line.
		String msg = inputEditText.getText().toString().replace(System.getProperty("line.separator"), "");

		if (!TextUtils.isEmpty(msg) && msg.trim().length() != 0) {
			SensitiveWordFilter textFilter = LiveSdkManager.getInstance().getSensitiveWordFilter();
			// If no filter is available, every message passes this check.
			boolean isSensitive = textFilter != null && textFilter.isSensitive(msg);
			if (isSensitive) {
				ToastUtils.showQuickToastById(getContext(), R.string.li_sdk_room_gift_error_sensitive);
				return;
			}

			long now = System.currentTimeMillis();
			boolean checked = this.flyMessageToggle.isChecked();

			// This allows at most one send per second. lastSendTime is set after this check but
			// before the danmu checks, so a danmu rejected for a missing anchor or self-targeting
			// still starts the one-second wait.
			if (now < lastSendTime + 1000) {
				ToastUtils.showToastById(getContext(), R.string.li_room_message_send_time, true);
				return;
			}

			lastSendTime = now;

			if (checked) {
				if (anchorId == 0) {
					ToastUtils.showQuickToastById(getContext(), R.string.li_sdk_room_gift_error_no_anchor);
					return;
				}

				long uid = LiveSdkManager.getInstance().getUid();
				// A danmu must not target the sender's own uid.
				if (anchorId == uid) {
					ToastUtils.showQuickToastById(getContext(), R.string.li_sdk_room_gift_error_self);
					return;
				}

				inputEditText.setText("");
				pendingGiftCount = 0;
				EventBusManager.getInstance().post(new SendDanmuEvent(msg));
			} else {
				Logger.debug(TAG, "send msg : " + msg);
				inputEditText.setText("");
				EventBusManager.getInstance().post(new SendPublicChatEvent(msg));
			}
		}
		else {
			// Reached when the text is only whitespace or line separators.
			ToastUtils.showQuickToastById(getContext(), R.string.li_room_message_send_kong);
		}
	}

	/**
	 * 添加聊天消息
	 * 
	 * @param roomUserInfo
	 *            用户
	 * @param message
	 *            消息
	 * @param callFlyType
	 */
	public void addChatMessage(RoomUserInfo roomUserInfo, String message, int callFlyType) {
		if (null != message) {
			message = message.trim();
		}
		MessageItem item = new MessageItem();
		// roomUserInfo must not be null, because its fields are read directly.
		item.uid = roomUserInfo.uid;
		item.level = roomUserInfo.level;
		item.content = message;
		item.rankType = callFlyType;
		item.headImg = roomUserInfo.headImgSmall;
		item.nickName = escapeNickname(roomUserInfo.nickname);
		item.guardLevel = roomUserInfo.guardLevel;
		// A callFlyType of -1 makes a plain chat row (type 0); any other value gives type 5.
		if(-1 == item.rankType) {
			item.type = 0;
		}else {
			item.type = 5;
		}
		messages.add(0, item);

		// Caps the list at 99 rows: with 99 items, the add makes 100 and the oldest row, at the
		// end, is removed.
		if (messages.size() >= 100) {
			messages.remove(messages.size() - 1);
		}

		// The adapter is notified on every change, also while the user drags or the list settles.
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加用户进入直播间提示
	 * 
	 * @param nickName
	 *            昵称
	 * @param uid
	 * @param level
	 * @param enterMessage
	 *            动作
	 * @param guardLevel
	 * @param callFlyType
	 */
	public void addChatMessage(String nickName, long uid, int level, String enterMessage, int guardLevel, int callFlyType) {
		// "" + null gives "null", so this returns only when nickName is empty and enterMessage is
		// the empty string.
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty("" + enterMessage)) { return; }

		MessageItem item = new MessageItem();
		item.nickName = escapeNickname(nickName);
		item.uid = uid;
		item.level = level;
		item.content = enterMessage;
		item.type = 4;
		item.rankType = callFlyType;
		item.guardLevel = guardLevel;

		// A new arrival notice reuses one already among the six newest rows instead of adding
		// another. The first match is overwritten with the new user's details and the method
		// returns without inserting.
		if ("来啦~".equals(item.content)) {
			// 判断前面是否有连续的"来啦"出现
			int position = 0;
			int size = 0;
			if (messages.size() < 6) {
				size = messages.size();
			} else {
				size = 6;
			}

			for (int i = 0; i < size; i++) {
				if ("来啦~".equals(messages.get(i).content)) {
					messages.get(i).nickName = item.nickName;
					messages.get(i).uid = item.uid;
					messages.get(i).level = item.level;
					messages.get(i).guardLevel = item.guardLevel;
					messages.get(i).rankType = item.rankType;
					messageAdapter.notifyDataSetChanged();
					return;
				} else {
					position++;
				}
			}

			// position equals size whenever the loop finishes, so the item is added every time no
			// match was found.
			if (position >= size) {
				messages.add(0, item);
			}
		} else {
			messages.add(0, item);
		}

		if (messages.size() >= 100) {
			messages.remove(messages.size() - 1);
		}

		messageAdapter.notifyDataSetChanged();
	}

	public void clearMessages() {
		messages.clear();
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加系统消息提示
	 * 
	 * @param message
	 */
	public void addSystemMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			MessageItem item = new MessageItem();
			// System and notice rows take a fixed name and, unlike the chat and gift rows, are
			// added without the 99-row cap.
			item.nickName = " 系统消息 : ";
			item.type = 1;
			item.content = message;
			messages.add(0, item);
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加系统消息提示
	 * 
	 * @param message
	 *            消息内容
	 */
	public void addNoticeMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			MessageItem item = new MessageItem();
			item.nickName = " 系统消息 : ";
			item.type = 6;
			item.content = message;
			messages.add(0, item);
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加新礼物提示消息
	 * 
	 * @param uid
	 * @param nickName
	 *            名
	 * @param level
	 */
	public void addGiftTipMessage(long uid, String nickName, int level) {
		// A null nickname skips the row; an empty one gets the default name from escapeNickname.
		if (null == nickName) { return; }

		MessageItem item = new MessageItem();
		item.uid = uid;
		item.nickName = escapeNickname(nickName);
		item.level = level;
		item.type = 4;
		item.content = "送了1个新礼物（更新才能看礼物效果哦）！";

		messages.add(0, item);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 加礼物消息
	 * 
	 * @param roomUserInfo
	 *            用户
	 * @param giftName
	 *            礼物名
	 * @param giftHead
	 *            礼物头像
	 * @param comboCount
	 *            连击数量
	 */
	public void addGiftMessage(RoomUserInfo roomUserInfo, String giftName, String giftHead, int comboCount) {
		String name = escapeNickname(roomUserInfo.nickname);

		MessageItem item = new MessageItem();
		item.uid = roomUserInfo.uid;
		item.level = roomUserInfo.level;
		// For example, comboCount 3 with gift X gives "送了1个X!3连击", while a count of 1 or less
		// gives the plain form.
		if (comboCount <= 1) {
			item.content = "送了1个" + giftName;
		} else {
			item.content = "送了1个" + giftName + "!" + comboCount + "连击";
		}
		item.nickName = name;
		item.giftHead = giftHead;
		item.guardLevel = roomUserInfo.guardLevel;

		item.rankType = RankUtils.getRankType(roomUserInfo.topRanking, roomUserInfo.weekTopRanking);
		item.type = 3;
		messages.add(0, item);

		if (messages.size() >= 100) {
			messages.remove(messages.size() - 1);
		}

		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Empty or null names get a fixed default. Otherwise backslashes are escaped first, so the
	 * backslashes added for quotes are not doubled; for example, O'Neil becomes O\'Neil.
	 */
	private String escapeNickname(String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			return "范爷";
		}
		return nickname.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}



	/**
	 * 显示隐藏输入框
	 * 
	 * @param show
	 *            显示隐藏
	 */
	public void setInputDisplay(boolean show) {
		if (show) {
			inputLayout.setVisibility(View.VISIBLE);
			// The focus request and keyboard toggle happen only when the box is not already
			// focused.
			if (!inputEditText.isFocused()) {
				inputEditText.requestFocus();
				AppUtils.toggleKeyboard(context);
			}

		} else {
			inputLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏输入面板和软键盘
	 */
	public void hideInput() {
		Logger.debug(TAG, "CLASS MessagePanel,FUNC hideInputAndFace(),Run...");
		inputLayout.setVisibility(View.GONE);
		AppUtils.hideKeyboard(inputEditText, context);
		
	}

	/**
	 * 点击事件侦听
	 */
	public void onClick(View view) {
		if (view.equals(sendButton)) {
			sendMessage();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The input box is cleared each time the panel is attached.
		inputEditText.setText("");
	}

	/**
	 * 飞屏选中事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// sendMessage reads this same toggle to choose between a danmu event and a public chat
		// event.
		if (isChecked) {
			setInputMode(2);
		} else {
			setInputMode(1);
		}
	}

	/**
	 * Modes other than 1 and 2 leave the hint unchanged. The null check covers calls made before
	 * the EditText is found.
	 */
	public void setInputMode(int mode) {
		if(null != inputEditText) {
			switch(mode) {
				case 1:
					inputEditText.setHint(hintResIds[random.nextInt(hintResIds.length)]);
					break;
				case 2:
					inputEditText.setHint(danmuHintResIds[random.nextInt(danmuHintResIds.length)]);
					break;
			}
		}
	}
	
	/**
	 * Drops any pending auto-scroll and the handler itself.
	 */
	public void release() {
		if (null != scrollHandler) {
			scrollHandler.removeCallbacksAndMessages(null);
			scrollHandler = null;
		}
	}

}
