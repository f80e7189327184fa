package com.eldanex.guagua.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.GiftItem;
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.community.widget.ResizeLayout;
import com.eldanex.community.widget.VoiceRoomBottomMenuView;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.community.user.UserManager;
import com.eldanex.guagua.MissionState;
import com.eldanex.guagua.RoomAudioController;
import com.eldanex.guagua.bean.BannerModel;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.gift.EnterRoomAnimShow;
import com.eldanex.guagua.gift.RoomGiftShowContainer;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.widget.GuaguaMessagePanel;
import com.eldanex.guagua.widget.MessageView;
import com.eldanex.guagua.widget.ListPopup;
import com.eldanex.guagua.widget.FansDialog;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.stats.StatisticsAgent;
import com.eldanex.live.lib.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频房间
 *
 */
public class VoiceRoomActivity extends BaseRoomActivity {

    public boolean soundOn = true;

    private LinearLayout bottomOperateContainer;
    private ImageView speakIcon;
    private ImageView giftIcon;
    private ImageView menuOperateIcon;
    private ImageView closeRoomIcon;
    private ListPopup onlinePopup;
    private ListPopup micPopup;
    public ResizeLayout roomRootLayout;
    /**
     * 更改动画播放
     */
    private ImageView voiceAnimationIv;
    private AnimationDrawable voiceAnimation;
    private ImageView micClickView;
    private RelativeLayout contentLayout;
    private ImageView closePrivateMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (roomInfo == null) {
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (RoomManager.getInstance().getRoomHelper().pending) {
                RoomManager.getInstance().getRoomHelper().pending = false;
            }
            initRoom(this, roomInfo, roomConfig);
            giftDialog = new GiftDialog(this);
            giftDialog.setVoiceRoom(true);
            publicChatPanel.setState(1);
            if (!isStarted && isPrepared) {
                isStarted = true;
                publicChatPanel.setState(2);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.gg_activity_voice_room);
        roomRootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        roomRootLayout.setOnResizeListener(new KeyboardResizeListener());
        titleView = (TextView) findViewById(R.id.txtTitle);
        publicChatPanel = (GuaguaMessagePanel) findViewById(R.id.public_chat_message_panel);
        messageView = (MessageView) findViewById(R.id.messageView);
        soundToggleView = (ImageView) findViewById(R.id.sound_toggle_iv);
        userHeadShow = (AudioRoomAnchorView) findViewById(R.id.audioroom_userhead_show);
        giftShowContainer = (RoomGiftShowContainer) findViewById(R.id.gg_gift_show_container);
        privateChatPanel = (GuaguaMessagePanel) findViewById(R.id.private_chat_panel_view);
        voiceAnimationIv = (ImageView) findViewById(R.id.vocie_animation_iv);
        enterRoomShow = (EnterRoomAnimShow) findViewById(R.id.gg_enter_room_show);
        micClickView = (ImageView) findViewById(R.id.mic_click_view);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        danmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        privateMessageView = (RelativeLayout) findViewById(R.id.show_private_message);
        bottomMenuView = (VoiceRoomBottomMenuView) findViewById(R.id.bottom_menu_view);
        closePrivateMessage = (ImageView) findViewById(R.id.close_private_message);
        micController.load(null);
        bottomOperateContainer = (LinearLayout) findViewById(R.id.bottom_operate_contanier);
        speakIcon = (ImageView) findViewById(R.id.speak_icon);
        privateSpeakIcon = (ImageView) findViewById(R.id.private_speak_icon);
        privateTipView = (TextView) findViewById(R.id.private_button_Tip);
        privateTipView2 = (TextView) findViewById(R.id.private_button_Tip2);
        giftIcon = (ImageView) findViewById(R.id.gift_icon);
        menuOperateIcon = (ImageView) findViewById(R.id.menu_operate_icon);
        closeRoomIcon = (ImageView) findViewById(R.id.close_room_icon);
        setupRoomViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHolder.getInstance().register(this);
        voiceAnimation = (AnimationDrawable) voiceAnimationIv.getDrawable();
        voiceAnimation.start();
        userHeadShow.startAnim();
        if (audioEnabled) {
            RoomAudioController.getInstance().unmute();
        } else {
            RoomAudioController.getInstance().mute();
        }
    }

    private void setupRoomViews() {
        onlineListView = new RoomListView(this, true, true, false);
        onlinePopup = new ListPopup(this, onlineListView, true);
        onlineListView.setBackground(getResources().getDrawable(R.drawable.room_list_bg));
        micListView = new RoomListView(this, false, true, false);
        micPopup = new ListPopup(this, micListView, false);
        micListView.setBackground(getResources().getDrawable(R.drawable.room_list_bg));

        titleView.setText(formatRoomName(roomInfo.room_name));
        messageView.setMessageType(true);
        messageView.setActivity(this);
        privateTipView.setVisibility(View.GONE);

        //判断输入框高度调整
        if (hasNavigationBar(this)) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) publicChatPanel.getLayoutParams();
            layoutParam.height = DensityUtil.dip2px(this, 340.0F);
            publicChatPanel.setLayoutParams(layoutParam);
        } else {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) publicChatPanel.getLayoutParams();
            layoutParam.height = DensityUtil.dip2px(this, 380.0F);
            publicChatPanel.setLayoutParams(layoutParam);
        }
        if (UserManager.isPlayTaskRead()) {
            privateTipView2.setVisibility(View.GONE);
            bottomMenuView.setPlay_pointVis(false);
        } else {
            privateTipView2.setVisibility(View.VISIBLE);
            bottomMenuView.setPlay_pointVis(true);
        }
    }

    private void bindListeners() {
        soundToggleView.setOnClickListener(this);
        privateSpeakIcon.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        micClickView.setOnClickListener(this);
        closePrivateMessage.setOnClickListener(this);


        publicChatPanel.setOnPanelListener(new GuaguaMessagePanel.OnPanelListener() {

            @Override
            public void onPanelClick() {
                if (messageView.isPanelShowing()) {
                    messageView.hidePanel();
                }
                if (keyboardVisible) {
                    DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
                    messageView.clearFocus();
                }
                //键盘消失时，隐藏私信
                if (privateMessageView.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                    privateMessageView.startAnimation(animation);
                    privateMessageView.setVisibility(View.GONE);
                    privateTipView.setVisibility(View.GONE);
                }
            }
        });

        messageView.setOnPrivateChangeListener(new MessageView.OnPrivateChangeListener() {

            @Override
            public void onPrivateChange(boolean visible) {
                //显示私信
                if (visible) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_in_half);
                    publicChatPanel.setActive(false);
                    privateMessageView.startAnimation(animation);
                    privateMessageView.setVisibility(View.VISIBLE);
                    privateChatPanel.refresh();
                } else {
                    //显示公屏
                    if (privateMessageView.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                        privateMessageView.startAnimation(animation);
                        privateMessageView.setVisibility(View.GONE);
                        privateTipView.setVisibility(View.GONE);
                    }
                }
            }
        });
        messageView.setOnClickListener(this);
        bottomMenuView.setOnClickListener(this);
        speakIcon.setOnClickListener(this);
        privateSpeakIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        menuOperateIcon.setOnClickListener(this);
        closeRoomIcon.setOnClickListener(this);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    public void onRoomState(int state) {

    }

    @Override
    protected void releaseAudio() {
        RoomAudioController.getInstance().stop(false);
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void onMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID CONFIG_ID) {
        if (CONFIG_ID.m_byMicCount == 1 && BannerModel.isNewMissionQualify()) {
            MissionState.startTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetSize(Boolean isHalfScreen) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isHalfScreen) {
            layoutParam.setMargins(0, DensityUtil.dip2px(this, 80.0F), 0, 0);
        } else {
            layoutParam.setMargins(0, DensityUtil.dip2px(this, 110.0F), 0, 0);
        }
        giftShowContainer.setLayoutParams(layoutParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList data) {
        if (data.isSuccess()) {
            ArrayList<GiftItem> giftList = data.getDataSource();
            if (giftList != null && giftList.size() > 0) {
                setDataSource(giftList);
            }

            if (data.indexName != null && data.indexName.size() > 0) {
                setIndexName(data.indexName);
            }
            RoomManager.getInstance().setGiftMap(data.giftMap);
            giftDialog.refresh();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    micController.load(null);
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void finish() {
        try {
            RoomManager.getInstance().leaveRoom(true);
            RoomAudioController.getInstance().release(true, LiveApplication.getInstance());
        } catch (Exception e) {
            Logger.printException(e);
        }
        RoomManager.getInstance().getRoomHelper().release();
        super.finish();

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.content_layout:
                //隐藏底部菜单栏
                if (bottomMenuView.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
                    bottomMenuView.setAnimation(animation);
                    bottomMenuView.setVisibility(View.GONE);
                }
                if (messageView.isPanelShowing()) {
                    messageView.hidePanel();
                }
                if (keyboardVisible) {
                    DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
                    messageView.clearFocus();
                    messageView.setEditing(false);
                }
                //键盘消失时，隐藏私信
                if (privateMessageView.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                    privateMessageView.startAnimation(animation);
                    privateMessageView.setVisibility(View.GONE);
                    privateTipView.setVisibility(View.GONE);
                }
                break;
			case R.id.sound_toggle_iv:
				if (soundOn) {
					RoomAudioController.getInstance().mute();
					soundOn = false;
					audioEnabled = false;
					soundToggleView.setImageDrawable(getResources().getDrawable(R.drawable.sound_close));
                    ToastUtils.show(this, "声音关闭");
				} else {
					soundOn = true;
					RoomAudioController.getInstance().unmute();
					audioEnabled = true;
					soundToggleView.setImageDrawable(getResources().getDrawable(R.drawable.sound_open));
                    ToastUtils.show(this, "声音开启");
				}
				break;
			case R.id.mic_click_view:
				if (messageView.isPanelShowing()) {
					messageView.hidePanel();
				}
				if (keyboardVisible) {
					DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
					messageView.clearFocus();
					messageView.setEditing(false);
				}
				if (micPopup.isShowing()) {
					micPopup.dismiss();
				} else {
					micPopup.show();
				}
				break;
			case R.id.close_private_message:
				if (bottomMenuView.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
					bottomMenuView.setAnimation(animation);
					bottomMenuView.setVisibility(View.GONE);
				}
				if (privateMessageView.getVisibility() == View.VISIBLE) {
					privateMessageView.setVisibility(View.GONE);
					privateTipView.setVisibility(View.GONE);
					DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
				}
				if (messageView.isPanelShowing()) {
					messageView.hidePanel();
				}
				break;
			case R.id.speak_icon:
				hideBottomMenu();
				messageView.getEditView().requestFocus();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DensityUtil.showKeyboard(VoiceRoomActivity.this);
						messageView.setEditing(true);
					}
				}, 200);
				if (messageView.isPrivateChat()) {
					publicChatPanel.setActive(false);
					privateMessageView.setVisibility(View.VISIBLE);
					privateChatPanel.refresh();
					messageView.getEditView().requestFocus();
				}
				break;
			case R.id.private_speak_icon:
				hideBottomMenu();
				publicChatPanel.setActive(false);
				messageView.getEditView().requestFocus();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DensityUtil.showKeyboard(VoiceRoomActivity.this);
						messageView.setEditing(true);
						privateMessageView.setVisibility(View.VISIBLE);
						privateChatPanel.refresh();
					}
				}, 200);
				break;
			case R.id.gift_icon:
				hideBottomMenu();
				giftDialog.show(null, null, false);
				break;
			case R.id.menu_operate_icon:
				messageView.showOperateMenu();
				break;
			case R.id.close_room_icon:
				finish();
				break;

			case R.id.btnPopGift://赠送礼物
				Logger.debug("BaseRoomActivity", "btnPopSendGoods click");
				if (messageView.isPanelShowing()) {
					messageView.hidePanel();
				}
				DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
				messageView.clearFocus();
				messageView.setEditing(false);
				messageView.postDelayed(new Runnable() {
					public void run() {
						giftDialog.show(null, null, false);
					}
				}, 200);
				break;
			case R.id.user_sign_icon:
				RoomManager.getInstance().getRoomHelper().sign();
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 10 * 1000);
				hideBottomMenu();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resources", "audio");
				StatisticsAgent.onEvent(this,"count_sign", map);
				break;
			case R.id.room_fans_icon:
				showFansDialog();
				fansDialog.show();
				hideBottomMenu();
				break;
			case R.id.user_online_icon:
				toggleOnlineList();
				hideBottomMenu();
				break;

			case R.id.gg_play_task_icon:
				privateTipView2.setVisibility(View.GONE);
				bottomMenuView.setPlay_pointVis(false);
				showTaskMenu();
				hideBottomMenu();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                if(UserManager.getUserInfo().isNewUser){
                    hashMap.put("new_user", "new_user");
                } else {
                    hashMap.put("old_user", "old_user");
                }
				StatisticsAgent.onEvent(LiveApplication.getInstance(), "gg_play_menu", hashMap);
				break;
			default:
				break;
		}
	}

	private void hideBottomMenu() {
		if (bottomMenuView.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
			bottomMenuView.setAnimation(animation);
			bottomMenuView.setVisibility(View.GONE);
		}
	}

	public void toggleOnlineList() {
		if (onlinePopup.isShowing()) {
			onlinePopup.dismiss();
		} else {
			onlinePopup.show();
		}
	}

    private void showFansDialog(){
        fansDialog = new FansDialog(this);
        fansDialog.init(this, anchorInfo);
    }

	@Override
	protected void onStart() {
		super.onStart();
		giftShowContainer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		giftShowContainer.stop();
		userHeadShow.stopAnim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioEnabled = true;
		EventBusHolder.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (messageView.isPanelShowing()) {
				messageView.hidePanel();
				return true;
			} else if (bottomMenuView.getVisibility() == View.VISIBLE) {
				hideBottomMenu();
				return true;
			} else if (privateMessageView.getVisibility() == View.VISIBLE) {
				privateMessageView.setVisibility(View.GONE);
				privateTipView.setVisibility(View.GONE);
				DensityUtil.hideKeyboard(messageView.getEditView(), VoiceRoomActivity.this);
				messageView.setEditing(false);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    private class KeyboardResizeListener implements ResizeLayout.OnResizeListener {
        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
            final int statusBarHeight = 150;
            if (h > 0 && Math.abs(h - oldh) >= statusBarHeight) {
                if (oldh < h) {
                    keyboardVisible = false;
                    if (messageView.getChooseUserView() != null && messageView.getChooseUserView().isShowing()) {
                        messageView.getChooseUserView().dismiss();
                    }
                    if (privateMessageView.getVisibility() == View.VISIBLE) {
                        privateMessageView.setVisibility(View.GONE);
                    }
                    messageView.getEditView().setMaxLines(1);
                    messageView.getEditView().clearFocus();
                    messageView.setEditing(false);
                    messageView.resetInput();
                } else {
                    keyboardVisible = true;
                    messageView.getEditView().setMaxLines(2);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
}
