package com.eldanex.guagua.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.guagua.adapter.ChatMessageAdapter;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRUCT_CL_CAS_CHANNEL_MSGDATA_ID;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class GuaguaMessagePanel extends FrameLayout {

    private Context context;
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    private ArrayList<ChatMessageAdapter.ChatMessage> messages;
    private int pendingCount = 0;
    private long lastUpdateTime = 0;
    private EnterRoomListener enterRoomListener;
    private PanelListener panelListener;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public int hiddenCount = 0;
    public int visibleCount = 0;
    private boolean readOnly;
    private boolean hideNames;
    private boolean taskEnabled;
    BaseRoomActivity activity;
    private RoomActivity roomActivity;

    public interface EnterRoomListener {
        void onEnterRoom(RoomUser user);
    }

    public void setOnEnterRoomListener(EnterRoomListener listener) {
        this.enterRoomListener = listener;
    }

    public interface PanelListener {
        void onPanelTouch();
    }

    public void setOnPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    public GuaguaMessagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        activity = (BaseRoomActivity) context;
        if (activity instanceof RoomActivity) {
            roomActivity = (RoomActivity) activity;
        }
        initViews(inflate(getContext(), R.layout.guagua_messagepanel, this));
    }

    public GuaguaMessagePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        activity = (BaseRoomActivity) context;
        if (activity instanceof RoomActivity) {
            roomActivity = (RoomActivity) activity;
        }
        initViews(inflate(getContext(), R.layout.guagua_messagepanel, this));
    }

    public GuaguaMessagePanel(Context context, boolean readOnly, boolean hideNames, boolean taskEnabled) {
        super(context);
        activity = (BaseRoomActivity) context;
        if (activity instanceof RoomActivity) {
            roomActivity = (RoomActivity) activity;
        }
        this.readOnly = readOnly;
        this.hideNames = hideNames;
        this.taskEnabled = taskEnabled;
        initViews(inflate(getContext(), R.layout.guagua_messagepanel, this));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuaguaMessagePanel);
        hideNames = array.getBoolean(1, false);
        taskEnabled = array.getBoolean(0, false);
        array.recycle();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_message_panel);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        messages = new ArrayList<>();
        adapter = new ChatMessageAdapter(activity, messages, hideNames, taskEnabled);
        adapter.setOnSelectGiftClick(new ChatMessageAdapter.OnSelectGiftClickListener() {
            @Override
            public void onSelectGift() {

                if (!readOnly) {
                    activity.userChooser.showForUser(null, null, false);
                }
            }
        });
        adapter.setOnRoomUserClick(new ChatMessageAdapter.OnRoomUserClickListener() {
            @Override
            public void onRoomUserClick(long id) {
                if (!readOnly) {
                    activity.showFloatWindow(id, hideNames, taskEnabled);
                }
            }
        });
        if (taskEnabled) {
            adapter.setOnTakeTaskClick(new ChatMessageAdapter.OnTakeTaskClickListener() {
                @Override
                public void onTakeTask(ChatMessageAdapter.ChatMessage chatMessage) {
                    activity.takeTask(chatMessage.structMsg);
                    chatMessage.isExpired = true;
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnDisTakeTaskClick(new ChatMessageAdapter.OnDisTakeTaskClickListener() {
                @Override
                public void onDisTakeTask(ChatMessageAdapter.ChatMessage chatMessage) {
                    chatMessage.isProcessed = true;
                    showSystemMessage("您拒绝了一条蜂鸟的教学任务。",true);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (layoutManager == null || getHandler() == null) return;
                if (layoutManager.findLastVisibleItemPosition() == messages.size() - 1) {

                } else {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (panelListener != null)
                        panelListener.onPanelTouch();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    public void addBlankMessage() {
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 9;
        message.userName = "                     ";
        message.content = "                        ";
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    public void clearMessages(boolean activeClear) {
        messages.clear();
        adapter.notifyDataSetChanged();
        hiddenCount = 0;
        visibleCount = 0;
        if (!activeClear)
            showFunMessage(1);
    }

    public void addSpannableMessage(SpannableStringBuilder ssbMsg, SpannableStringBuilder ssbMsgSealed) {
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 8;
        if (hideNames) {
            message.spannableContent = ssbMsgSealed;
        } else {
            message.spannableContent = ssbMsg;
        }
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(true);
    }

    public void showFunMessage(int type) {
        if (!hideNames)
            addBlankMessage();

        Log.d("GuaguaMessagePanel", "showFunMsg----" + type);
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 0;
        message.userName = "欢迎进入房间，快来";
        message.content = ",用行动支持你喜欢的主播";
        message.tipText = "选一份礼物";
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        if (type == 3) {
            updateUnreadCount(true);
        } else {
            updateUnreadCount(false);
        }
        showSystemMessage(" 到www.hummingbird.example下载电脑版蜂鸟社区，内容更丰富",false);
    }

    public void showSystemMessage(String msg, boolean isShow) {
        Log.d("GuaguaMessagePanel", "showSysMsg----" + msg);
        Log.d("GuaguaMessagePanel", "showSysMsg--222--" + Html.fromHtml(msg));
        if (TextUtils.isEmpty(msg)) return;
        msg = Html.fromHtml(msg).toString();
        if (TextUtils.isEmpty(msg)) return;
        if (msg != null) msg = msg.trim().replaceAll("\\s*", "");
        if (msg != null)
            msg = msg.replaceAll("[\\\\]", "\\\\\\\\");
        List<String> list = new ArrayList<>();
        list.add("禁止黄色Vip及以下用户发言");
        list.add("对方不是主播不能接受呱仔");
        list.add("商品已过期");

        for(int i =0 ; i < list.size();i++){
            if(msg.contains(list.get(i))){
                ToastUtils.showToast(getContext(),msg);
                break;
            }
        }

        if (msg.contains("若不是您本人，请及时修改密码，若有疑问可咨询客服")) {
            RoomManager.getInstance().closeRoom(true);
            PlayerManager.getInstance().stopAllPlayers(false, LiveApplication.getInstance2());
            UiHelper.showMessageDialog(getContext(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    activity.exitRoom();

                }
            }, Html.fromHtml(msg), R.string.li_btn_ok);
        }
        if (msg.startsWith("000") && msg.length() == 11)
            return;

        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 1;
        message.userName = "[系统广播]";
        message.content = msg;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(isShow);
    }

    public void showFlowers(RoomUser me, RoomUser flowerReceiver, int flowers, boolean isShow) {
        Log.d("GuaguaMessagePanel", "showFlowers----");
        if (!UserSession.isLoggedIn() && isShow)
            return;

        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 2;
        message.userName = me.name.trim().replaceAll("\\s*", "");
        message.targetName = flowerReceiver.name.trim().replaceAll("\\s*", "");
        message.userId = me.uid;
        message.targetId = flowerReceiver.uid;
        message.content = "送给";
        message.flowerText = flowers + "朵鲜花";
        message.wealthLevel = me.m_i64EquipState;
        message.starLevel = me.m_i64EquipState2;
        message.targetWealthLevel = flowerReceiver.m_i64EquipState;
        message.targetStarLevel = flowerReceiver.m_i64EquipState2;
        message.extraCountA = me.m_byUserRule;
        message.extraCountB = flowerReceiver.m_byUserRule;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(isShow);
    }

    public void showGift(String sender, long senderId, long senderWealthLevel,
                         long senderStarLevel, String receiver, long receiverId, long receiverWealthLevel,
                         int receiverStarLevel, int giftId, String giftName, boolean isShow, int giftCount) {
        Log.d("GuaguaMessagePanel", "showGift----" + sender + "-------" + receiver + "--------" + giftId);
        if (!UserSession.isLoggedIn() && isShow)
            return;
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 3;
        message.userName = sender.trim().replaceAll("\\s*", "");
        message.targetName = receiver.trim().replaceAll("\\s*", "");
        message.userId = senderId;
        message.targetId = receiverId;
        message.content = "送给";

        RoomUser users = RoomManager.getInstance().findUser(senderId);
        RoomUser usere = RoomManager.getInstance().findUser(receiverId);

        message.wealthLevel = senderWealthLevel;
        message.starLevel = users == null ? 0 : users.m_i64EquipState2;
        message.targetWealthLevel = receiverWealthLevel;
        message.targetStarLevel = usere == null ? 0 : usere.m_i64EquipState2;
        message.broadcastType = receiverStarLevel;
        if (giftId > 11000 && giftId < 14000) {
            message.imageUrl = "http://img.hummingbird.example/pic17/" + giftId + "_3.bmp" + BaseRoomActivity.urlQuerySuffix;
            message.isSealed = true;
        } else if (giftId >= 6000 && giftId < 6400) {
            message.imageUrl = "http://img.hummingbird.example/pic17/" + giftId + ".gif" + BaseRoomActivity.urlQuerySuffix;
            message.isSealed = false;
        } else {
            message.imageUrl = "http://img.hummingbird.example/pic17/" + giftId + "_20.gif" + BaseRoomActivity.urlQuerySuffix;
            message.isSealed = false;
        }
        message.giftUrl = "http://img.hummingbird.example/pic17/" + giftId + "_10.png" + BaseRoomActivity.urlQuerySuffix;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(isShow);
    }

    public void showMessage(RoomUser me, RoomUser target, String msg, boolean isShow, boolean isPrivate) {
        Log.d("GuaguaMessagePanel", "showMsg----" + msg);
        if (TextUtils.isEmpty(msg)) return;
        msg = Html.fromHtml(msg).toString();
        if (TextUtils.isEmpty(msg)) return;
        if (msg != null) msg = msg.trim();
        if (msg != null)
            msg = msg.replaceAll("[\\\\]", "\\\\\\\\");
        if (target.uid == 0)
            target.name = "大家";
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 4;
        message.userName = me.name.trim().replaceAll("\\s*", "");
        message.targetName = target.name.trim().replaceAll("\\s*", "");
        message.userId = me.uid;
        message.targetId = target.uid;
        message.content = msg;
        message.wealthLevel = me.m_i64EquipState;
        message.starLevel = me.m_i64EquipState2;
        message.targetWealthLevel = target.m_i64EquipState;
        message.targetStarLevel = target.m_i64EquipState2;
        message.extraCountA = me.m_byUserRule;
        message.extraCountB = target.m_byUserRule;
        message.isWhisper = isPrivate;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(isShow);
    }

    public void showCommonMessage(RoomUser sender, RoomUser receiver, int msgId, int content) {
        Log.d("GuaguaMessagePanel", "showCommonMsg----");
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 5;
        message.userName = sender.name.trim().replaceAll("\\s*", "");
        message.targetName = receiver.name.trim().replaceAll("\\s*", "");
        message.userId = sender.uid;
        message.targetId = receiver.uid;
        message.broadcastType = msgId;
        message.wealthLevel = sender.m_i64EquipState;
        message.starLevel = sender.m_i64EquipState2;
        message.targetWealthLevel = receiver.m_i64EquipState;
        message.targetStarLevel = receiver.m_i64EquipState2;
        message.extraCountA = sender.m_byUserRule;
        message.extraCountB = receiver.m_byUserRule;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(receiver.uid == RoomManager.getInstance().loginUser.uid);
    }

    public void showRoomMessage(long uid, int rule, String userName, int msgId, long wealthLevel, long starLevel, boolean isShow, int carId) {
        Log.d("GuaguaMessagePanel", "showRoomMessage----");
        if (msgId == 2) {
            return;
        }

        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 6;
        message.userName = userName.trim().replaceAll("\\s*", "");
        message.userId = uid;
        message.broadcastType = msgId;
        message.wealthLevel = wealthLevel;
        message.starLevel = starLevel;
        message.extraCountA = rule;
        message.imageUrl = "http://img.hummingbird.example/pic17/" + carId + "_13.png";
        message.carId = carId;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        if (enterRoomListener != null) {
            RoomUser user = new RoomUser();
            user.name = userName;
            user.m_i64EquipState = wealthLevel;
            user.m_i64EquipState2 = starLevel;
            user.uid = uid;
            user.m_byUserRule = rule;
            enterRoomListener.onEnterRoom(user);
        }
        updateUnreadCount(false);
    }

    public void showBroadcastMessage(RoomUser sender, String receiver, long receiverId, String msg, int giftId) {
        Log.d("GuaguaMessagePanel", "showBroadCastMessage----" + msg);
        if (TextUtils.isEmpty(msg)) return;
        msg = Html.fromHtml(msg).toString();

        if (TextUtils.isEmpty(msg)) return;
        if (msg != null) msg = msg.trim();
        if (msg != null)
            msg = msg.replaceAll("[\\\\]", "\\\\\\\\");
        if (sender == null) {
            showSystemMessage(msg,true);
            if (msg.contains("为本房间更换服务器,几秒后自动恢复,请稍后...")) {
                UiHelper.showMessageDialog(getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.exitRoom();
                    }
                }, Html.fromHtml(msg), R.string.li_btn_ok);
            }
            return;
        }
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 7;
        message.userName = sender.name.trim().replaceAll("\\s*", "");
        message.userId = sender.uid;
        message.broadcastType = giftId;
        message.wealthLevel = sender.m_i64EquipState;
        message.starLevel = sender.m_i64EquipState2;
        message.extraCountA = sender.m_byUserRule;
        message.content = msg.replaceAll("\\s*", "");
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(true);
    }


    public void showChannelMessage(STRUCT_CL_CAS_CHANNEL_MSGDATA_ID msg){
        ChatMessageAdapter.ChatMessage message = new ChatMessageAdapter.ChatMessage();
        message.messageType = 10;
        message.structMsg = msg;
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        updateUnreadCount(true);

    }

    public void updateUnreadCount(boolean countVisible) {
        if (countVisible)
            visibleCount++;
        else
            hiddenCount++;
        if (hideNames) {
            if (roomActivity != null && countVisible && roomActivity.currentTabPosition != 1) {
                RoomManager.getInstance().userCount++;
            }
        } else {
            if (countVisible) {
                if (activity.overlayLayout.getVisibility() == View.GONE) {
                    RoomManager.getInstance().userCount++;
                    System.out.println("execution:" + RoomManager.getInstance().userCount);
                }
            }
        }
    }

    public void updateGiftBadge(boolean incremental) {
        if (incremental) {
            int count = RoomManager.getInstance().userCount;

            if (count == 0) {
                activity.floatLabel.setVisibility(View.GONE);
            } else {
                final String newTextGift = count > 99 ? "99+" : String.valueOf(count);
                activity.floatLabel.setText(newTextGift);
                activity.floatLabel.setVisibility(View.VISIBLE);
            }
        } else {
            RoomManager.getInstance().userCount = 0;
            if (activity.floatLabel != null) {
                activity.floatLabel.setText(String.valueOf(0));
                activity.floatLabel.setVisibility(View.GONE);
            }
        }
    }

    public void release() {
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

}
