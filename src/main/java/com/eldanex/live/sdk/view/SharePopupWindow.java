/*
 * Bottom popup with four share buttons that sends a room's share link to WeChat chat, WeChat
 * timeline, Weibo or QQ through ShareManager and logs each share through UserBehaviorReporter. A
 * tap maps the button to a channel number, and shareTo shows a one-time confirm dialog for each
 * channel. doShare then builds the share Bundle, calls the matching ShareManager method and
 * uploads a record. setShareInfo should run first, because the ids and image URL it stores feed
 * both the links and the record. QQ results come back through ShareUiListener as Handler messages,
 * and handleMessage handles them on the thread that built the popup.
 */
package com.eldanex.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.api.UserBehaviorReporter;
import com.eldanex.live.sdk.recordbean.KTVShareRecordBean;
import com.eldanex.live.sdk.share.ShareConstants;
import com.eldanex.live.sdk.share.ShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Locale;

/**
 * 分享PopupWindow
 */
public class SharePopupWindow extends PopupWindow implements Handler.Callback, View.OnClickListener {

  /**
   * Indexed by channel number: 0 and 1 both name WeChat, 2 names Weibo and 3 names QQ. It is read
   * only for the first-time confirm text.
   */
  private static final int[] shareNameResIds = new int[]{R.string.li_share_wechat, R.string.li_share_wechat, R.string.li_share_weibo, R.string.li_share_qq};
  /**
   * uuid and roomId go into the link query strings and the record, and a record is uploaded only
   * when both are non-zero.
   */
  private long uuid;
  private long roomId;
  private long anchorId;
  private String imageUrl;

  private Context context;
  private Handler handler;
  private View contentView;
  private ShareManager shareHelper;
  private UserBehaviorReporter shareRecordService;
  private TextView qqView;
  private TextView wxView;
  private TextView friendView;
  private TextView weiboView;

  public SharePopupWindow(Activity context) {
    this.context = context;
    // A Handler built without a Looper argument uses the constructing thread's looper, so listener
    // callbacks are replayed on that thread.
    handler = new Handler(this);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    assert inflater != null;
    // The layout is inflated with no parent because the popup hosts it once setContentView runs
    // below.
    contentView = inflater.inflate(R.layout.ktv_share_layout, null);

    initViews();
    bindListeners();

    shareRecordService = new UserBehaviorReporter();
    shareHelper = new ShareManager(this.context);

    // 设置SharePopupWindow的View
    this.setContentView(contentView);
    // 设置SharePopupWindow弹出窗体可获得焦点
    this.setFocusable(true);
    // 设置SharePopupWindow弹出窗体动画效果
    this.setAnimationStyle(R.style.anim_menu_bottombar);
    // 实例化一个ColorDrawable颜色为透明
    this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    // 设置SharePopupWindow弹出窗体的宽
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // 设置SharePopupWindow弹出窗体的高
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // 设置SharePopupWindow弹出窗体外部可触摸
    this.setOutsideTouchable(true);
  }

  private void initViews() {
    RelativeLayout rlRoot = (RelativeLayout) contentView.findViewById(R.id.relativelayout_root);
    // Tapping the root layout outside the buttons closes the popup.
    rlRoot.setOnClickListener(this);
    qqView = (TextView) contentView.findViewById(R.id.tv_share_qq);
    wxView = (TextView) contentView.findViewById(R.id.tv_share_wx);
    friendView = (TextView) contentView.findViewById(R.id.tv_share_friend);
    weiboView = (TextView) contentView.findViewById(R.id.tv_share_wb);
  }

  private void bindListeners() {
    qqView.setOnClickListener(this);
    wxView.setOnClickListener(this);
    friendView.setOnClickListener(this);
    weiboView.setOnClickListener(this);
  }

  public void setShareInfo(long uuid, long roomId, long anchorId, String imgUrl) {
    this.uuid = uuid;
    this.roomId = roomId;
    this.anchorId = anchorId;
    this.imageUrl = imgUrl;
  }

  @Override
  public void onClick(View v) {
    // A share button dismisses the popup after shareTo returns, so a first-time confirm dialog is
    // already open when the popup closes. A root tap dismisses directly, and any other id does
    // nothing.
    boolean shareToPlatform = true;
    int id = v.getId();
    if (id == R.id.tv_share_qq) {
      shareTo(3);
    } else if (id == R.id.tv_share_wx) {
      shareTo(0);
    } else if (id == R.id.tv_share_friend) {
      shareTo(1);
    } else if (id == R.id.tv_share_wb) {
      shareTo(2);
    } else if (id == R.id.relativelayout_root) {
      shareToPlatform = false;
      dismiss();
    } else {
      shareToPlatform = false;
    }

    if (shareToPlatform) {
      dismiss();
    }
  }

  private void shareTo(int channel) {
    // 首次分享到该渠道时先弹窗确认
    if (PreferenceUtils.getInt(BaseApplication.getInstance(), ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[channel]) == 0) {
      // The flag is stored before the dialog is answered, so even after a cancelled first prompt,
      // later taps on that channel share at once.
      PreferenceUtils.putInt(BaseApplication.getInstance(), ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[channel], 1);
      confirmAndOpen(channel, getStringById(shareNameResIds[channel]));
    } else {
      doShare(channel);
    }
  }

  private void confirmAndOpen(final int channel, String platform) {
    // The dialog text joins the SDK name, a fixed Chinese phrase and the quoted platform name.
    String content = getStringById(R.string.sdk_name) + "想要打开\"" + platform + "\"";
    AppUtils.createDialog(context, content, getStringById(R.string.li_btn_ok), getStringById(R.string.li_btn_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          // Cancel only closes the dialog; OK closes it and then shares.
          case DialogInterface.BUTTON_NEGATIVE:
            if (dialog != null) {
              dialog.dismiss();
            }
            break;
          case DialogInterface.BUTTON_POSITIVE:
            if (dialog != null) {
              dialog.dismiss();
            }
            doShare(channel);
            break;
        }
      }
    }, null, true);
  }

  private void doShare(int channel) {
    // The share id is the current time in milliseconds followed directly by the uid, with no
    // separator: time 1000 and uid 42 give "100042". The same id goes into the link and into the
    // record.
    String shareId = System.currentTimeMillis() + "" + LiveSdkManager.getInstance().getUid();
    Bundle data = buildShareBundle(channel, shareId);

    int shareChannel = 0;
    // Record channel codes are 0 → 2, 1 → 3 and 3 → 1; any other channel keeps 0. Channel 3 goes
    // to QQ and 4 to Qzone, and both report back through ShareUiListener.
    switch (channel) {
      case 0:
        shareChannel = 2;
        shareHelper.shareToWeChat(data);
        break;
      case 1:
        shareChannel = 3;
        shareHelper.shareToWeChatTimeline(data);
        break;
      case 3:
        shareChannel = 1;
        shareHelper.shareToQQ(data, new ShareUiListener());
        break;
      case 4:
        shareHelper.shareToQzone(data, new ShareUiListener());
        break;
      // Channel 2, the Weibo button, lands here: nothing is sent, but the record below is still
      // uploaded with code 0 when both ids are set.
      default:
        break;
    }

    if (uuid != 0 && roomId != 0) {
      // The room category is 0 for room ids up to 1000 and 1 above that: roomId 1000 gives 0 and
      // 1001 gives 1.
      KTVShareRecordBean shareRecordBean = new KTVShareRecordBean.Builder().setModid().
          setUuid(uuid).
          setRoomid(roomId).
          setRoomCate(roomId <= 1000 ? 0 : 1).
          setUid(LiveSdkManager.getInstance().getUid()).
          setChannel(shareChannel).
          setShareId(shareId).build();
      shareRecordService.uploadRecord(shareRecordBean);
      Log.i("share1234", "setUuid----:" + uuid);
      Log.i("share1234", "setRoomid----:" + roomId);
    }
  }

  private Bundle buildShareBundle(int channel, String shareId) {
    Bundle data = new Bundle();
    data.putString("title", "蓝鲸社区平台");
    // Only channels 0, 1 and 3 get link keys, and the links differ by their Name parameter:
    // wxFriends for WeChat chat, wxFriend for the timeline and none for QQ. Every other channel
    // gets only the shared keys below.
    switch (channel) {
      case 0: // 微信好友分享
        String url = String.format(Locale.CHINA, "http://share.example/appPage/share/h5/share.html?roomId=%d", roomId) +
          "&Name=wxFriends" + "&shareId=" + shareId + "&uuid=" + uuid;
        data.putString("title_url", url);
        data.putString("url", url);
        break;
      case 1: // 微信朋友圈分享
        data.putString("title_url", String.format(Locale.CHINA, "http://share.example/appPage/share/h5/share.html?roomId=%d", roomId) + "&Name=wxFriend" + "&shareId=" + shareId + "&uuid=" + uuid);
        data.putString("url", String.format(Locale.CHINA, "http://share.example/appPage/share/h5/share.html?roomId=%d", roomId) +
          "&Name=wxFriend" + "&shareId=" + shareId + "&uuid=" + uuid);
        break;

      case 3: // QQ分享
        data.putString("title_url", String.format(Locale.CHINA, "http://share.example/appPage/share/h5/share.html?roomId=%d", roomId) +
          "&shareId=" + shareId + "&uuid=" + uuid);
        data.putString("url", String.format(Locale.CHINA, "http://share.example/appPage/share/h5/share.html?roomId=%d", roomId) +
          "&shareId=" + shareId + "&uuid=" + uuid);
        break;
      default:
        break;
    }

    // The shared text embeds the room id, and formatting with Locale.CHINA keeps its digits plain
    // ASCII.
    data.putString("content", String.format(Locale.CHINA,
        "我正在蓝鲸KTV-%d房间演唱，快来围观为我打Call", roomId));
    // These keys are set for every channel, whether or not a link was added above.
    data.putBoolean("is_reading", false);
    data.putString("image_url", imageUrl);
    data.putInt("image_id", R.drawable.li_logo);
    data.putLong("anchorid", anchorId);
    return data;
  }

  private String getStringById(int resId) {
    return BaseApplication.getInstance().getString(resId);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // The codes come from ShareUiListener: 4000 is complete, 4001 is error and 4003 is cancel.
    // Complete and cancel are consumed with no UI, and any other code returns false.
    switch (msg.what) {
      case 4000:
        return true;
      case 4001:
        // The error kind is matched by substrings of the payload's simple class name. A name that
        // matches neither group shows no toast.
        String clsName = msg.obj.getClass().getSimpleName();
        if (clsName.contains("WechatClientNotExistException")
          || clsName.contains("WechatTimelineNotSupportedException")
          || clsName.contains("WechatFavoriteNotSupportedException")) {
          ToastUtils.showQuickToastById(context, R.string.li_ssdk_wechat_client_inavailable);
        } else if (clsName.contains("QQClientNotExistException")) {
          ToastUtils.showQuickToastById(context, R.string.li_ssdk_qq_client_inavailable);
        }
        return true;
      case 4003:
        return true;
    }
    return false;
  }

  /**
   * Turns QQ callbacks into handler messages so that they are handled on the handler's thread.
   * onWarning is ignored.
   */
  public class ShareUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
      Message msg = new Message();
      msg.what = 4000;
      msg.obj = response;
      handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError e) {
      Message msg = new Message();
      msg.what = 4001;
      msg.obj = e;
      handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
      // A cancel carries no payload.
      Message msg = new Message();
      msg.what = 4003;
      handler.sendMessage(msg);
    }

    @Override
    public void onWarning(int i) {

    }
  }
}
