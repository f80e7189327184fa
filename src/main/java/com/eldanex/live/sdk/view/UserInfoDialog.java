/*
 * Dialog card showing one room user's avatar, nickname, id and signature, with buttons that post
 * EventBus events about that user. The card either receives a RoomUserInfo up front, or receives a
 * user id through setUserId. In the second case, show registers with EventBus and then requests
 * the info, and onEventUserInfo fills the card when a matching answer arrives. Registration lasts
 * from show to dismiss, and every handled button click also dismisses the card. When adminMode is
 * on, the report button posts a UserManageEvent for userId instead.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.proxy.RoomControlProxy;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.eldanex.live.sdk.room.event.local.UserManageEvent;
import com.eldanex.live.sdk.room.event.RoomEvents.UserEnter;
import com.eldanex.live.sdk.room.event.RoomEvents.UserExit;
import com.eldanex.live.sdk.room.event.RoomEvents.UserMute;
import com.eldanex.live.sdk.ui.BaseContentDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends BaseContentDialog {
  private RoomUserInfo userInfo;
  /**
   * When true, the message and gift buttons are hidden. It can be set only through the
   * constructor.
   */
  private boolean hideActions;
  private long lastClickTime = 0;
  /** The video room's card: the user it asked for, and whether its report button manages the user. */
  private long userId;
  private boolean adminMode;
  private RoomLogicManager roomLogicManager;

  /**
   * A null userInfo leaves the card empty until the answer setUserId asked for.
   */
  public UserInfoDialog(Context context, RoomUserInfo userInfo, boolean hideActions) {
    super(context);
    this.userInfo = userInfo;
    this.hideActions = hideActions;
  }

  /** The video room's card, filled when the user's info answers (setUserId). */
  public UserInfoDialog(Context context) {
    this(context, null, false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ktv_dialog_room_user_info;
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView reportView = (TextView) findViewById(R.id.report_tv);
    ImageView closeView = (ImageView) findViewById(R.id.ktv_room_user_info_close);
    TextView perMessage = (TextView) findViewById(R.id.per_message);
    TextView sendGift = (TextView) findViewById(R.id.send_gift);

    reportView.setOnClickListener(this);
    closeView.setOnClickListener(this);
    perMessage.setOnClickListener(this);
    sendGift.setOnClickListener(this);
    // With no info yet, the labels keep their layout defaults until onEventUserInfo fills them.
    if (userInfo != null) {
      showUserInfo();
    }

    if (hideActions) {
      perMessage.setVisibility(View.GONE);
      sendGift.setVisibility(View.GONE);
    } else {
      perMessage.setVisibility(View.VISIBLE);
      sendGift.setVisibility(View.VISIBLE);
    }
  }

  private void showUserInfo() {
    // Looks up its views on every call, so it works both from onCreate and when a later answer
    // arrives. It needs userInfo to be non-null and the content view to be set.
    SimpleDraweeView userHead = (SimpleDraweeView) findViewById(R.id.li_user_head);
    TextView nameView = (TextView) findViewById(R.id.name_tv);
    TextView idView = (TextView) findViewById(R.id.id_tv);
    TextView singnView = (TextView) findViewById(R.id.singn_tv);
    AppUtils.loadImage(getContext(), userHead, userInfo.headImgMid);
    nameView.setText(userInfo.nickname);
    idView.setText(userInfo.uid + "");
    // A null or empty description shows a fixed placeholder line instead.
    if (TextUtils.isEmpty(userInfo.description)) {
      singnView.setText("这家伙很懒，什么都没留下");
    } else {
      singnView.setText(userInfo.description);
    }
  }

  @Override
  public void show() {
    EventBusManager.getInstance().register(this);
    super.show();
    if (userId != 0) {
      new RoomControlProxy().requestUserInfo(userId);   // asked once the card listens, so the answer can't pass it by
    }
  }

  @Override
  public void dismiss() {
    EventBusManager.getInstance().unregister(this);
    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    // Every click, including close, is dropped with a toast when there is no network.
    if (!AppUtils.hasConnectedNetwork(getContext())) {
      ToastUtils.showQuickToast(getContext(), getContext().getString(R.string.li_net_exception));
      return;
    }
    int id = v.getId();
    // The admin report needs only userId, so it is checked before the null-userInfo branch.
    // Outside admin mode, a card still waiting for its info closes on any tap.
    if (id == R.id.report_tv && adminMode) {
      UserManageEvent manage = new UserManageEvent();
      manage.userId = userId;
      EventBusManager.getInstance().post(manage);
      dismiss();
    } else if (userInfo == null) {
      dismiss();
    } else if (id == R.id.report_tv) {
      // Each button bound to the user posts an event carrying userInfo and its uid, then closes
      // the card: report posts UserEnter, message posts UserExit and gift posts UserMute.
      EventBusManager.getInstance().post(new UserEnter(userInfo, userInfo.uid));
      dismiss();
    } else if (id == R.id.ktv_room_user_info_close) {
      dismiss();
    } else if (id == R.id.per_message) {
      EventBusManager.getInstance().post(new UserExit(userInfo, userInfo.uid));
      dismiss();
    } else if (id == R.id.send_gift) {
      EventBusManager.getInstance().post(new UserMute(userInfo, userInfo.uid));
      dismiss();
    }
  }

  public void setRoomUserInfo (RoomUserInfo userInfo) {
  }

  /** The user whose info the card asks for when shown; the answer fills the card. */
  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setRoomLogicManager(RoomLogicManager roomLogicManager) {
    this.roomLogicManager = roomLogicManager;
  }

  public void setAdminMode(boolean adminMode) {
    this.adminMode = adminMode;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventUserInfo(RoomUserInfo info) {
    // Only a successful answer for the requested id is accepted. With userId 0, every event is
    // ignored, so info passed to the constructor is never replaced.
    if (userId != 0 && info.uid == userId && info.isSuccess()) {
      userInfo = info;
      showUserInfo();
    }
  }
}
