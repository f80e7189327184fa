/*
 * Runs an audio-only live room screen. onCreate enters the room described by roomDetail, initViews
 * finds the layout's chat panels, message input, gift area and bottom menu, and every tap goes
 * through the single onClick switch. KeyboardResizeListener infers keyboard visibility from layout
 * height changes and stores it in keyboardVisible, which the tap handlers read before hiding the
 * keyboard. Gift lists and resize requests arrive as main-thread event bus messages while the
 * activity is registered. finish logs out, closes the room and stops the players before the screen
 * closes.
 */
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
import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.community.widget.ResizeLayout;
import com.eldanex.community.widget.VoiceRoomBottomMenuView;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.user.UserManager;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.PlatformConfig;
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
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.Logger;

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

    /**
     * Toggled together with soundEnabled by the sound button; onResume reads soundEnabled, not
     * this field, to re-apply the audio state.
     */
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
    private TextView privateTipView2;
    /**
     * Written only by KeyboardResizeListener; the panel-touch, content and mic handlers hide the
     * keyboard only when this is true.
     */
    private boolean keyboardVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without room details nothing is entered, and finish() here is the override below, so it
        // still logs out and closes the room connector.
        if (roomDetail == null) {
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            enterRoom(this, roomDetail, anchorId);
            userChooser = new GiftDialog(this);
            userChooser.setVoiceRoom(true);
            // Fun message 1 is always shown; message 2 is shown once for a logged-in user whose
            // guestFlag is still false, and setting guestFlag first prevents a repeat.
            chatPanel.showFunMessage(1);
            if (!guestFlag && loginFlag) {
                guestFlag = true;
                chatPanel.showFunMessage(2);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.gg_activity_voice_room);
        roomRootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        // Height changes of the root layout are the only signal used to detect the soft keyboard
        // opening or closing.
        roomRootLayout.setOnResizeListener(new KeyboardResizeListener());
        roomNameView = (TextView) findViewById(R.id.txtTitle);
        chatPanel = (GuaguaMessagePanel) findViewById(R.id.public_chat_message_panel);
        messageInput = (MessageView) findViewById(R.id.messageView);
        soundButton = (ImageView) findViewById(R.id.sound_toggle_iv);
        anchorPanel = (AudioRoomAnchorView) findViewById(R.id.audioroom_userhead_show);
        giftShowContainer = (RoomGiftShowContainer) findViewById(R.id.gg_gift_show_container);
        giftPanel = (GuaguaMessagePanel) findViewById(R.id.private_chat_panel_view);
        voiceAnimationIv = (ImageView) findViewById(R.id.vocie_animation_iv);
        enterRoomAnim = (EnterRoomAnimShow) findViewById(R.id.gg_enter_room_show);
        micClickView = (ImageView) findViewById(R.id.mic_click_view);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        overlayLayout = (RelativeLayout) findViewById(R.id.show_private_message);
        bottomMenu = (VoiceRoomBottomMenuView) findViewById(R.id.bottom_menu_view);
        closePrivateMessage = (ImageView) findViewById(R.id.close_private_message);
        // On a failed result, onEventScGiftList requests the list again with the same call.
        roomManager.fetchGiftList(null);
        bottomOperateContainer = (LinearLayout) findViewById(R.id.bottom_operate_contanier);
        speakIcon = (ImageView) findViewById(R.id.speak_icon);
        floatIcon = (ImageView) findViewById(R.id.private_speak_icon);
        floatLabel = (TextView) findViewById(R.id.private_button_Tip);
        privateTipView2 = (TextView) findViewById(R.id.private_button_Tip2);
        giftIcon = (ImageView) findViewById(R.id.gift_icon);
        menuOperateIcon = (ImageView) findViewById(R.id.menu_operate_icon);
        closeRoomIcon = (ImageView) findViewById(R.id.close_room_icon);
        // Both helpers use views looked up above, so they must run after all findViewById calls.
        setupRoomViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusManager.getInstance().register(this);
        // The image's drawable must be an AnimationDrawable or this cast throws
        // ClassCastException; the animation restarts on every resume.
        voiceAnimation = (AnimationDrawable) voiceAnimationIv.getDrawable();
        voiceAnimation.start();
        anchorPanel.startAnim();
        // Re-applies the user's last sound choice, because the player audio state can change while
        // the activity is in the background.
        if (soundEnabled) {
            PlayerManager.getInstance().enablePlayerAudio();
        } else {
            PlayerManager.getInstance().disablePlayerAudio();
        }
    }

    private void setupRoomViews() {
        // The left list goes into onlinePopup (toggled by toggleOnlineList) and the right list
        // into micPopup (toggled by the mic view).
        leftUserList = new UserListView(this, true, true, false);
        onlinePopup = new ListPopup(this, leftUserList, true);
        leftUserList.setBackground(getResources().getDrawable(R.drawable.room_list_bg));
        rightUserList = new UserListView(this, false, true, false);
        micPopup = new ListPopup(this, rightUserList, false);
        rightUserList.setBackground(getResources().getDrawable(R.drawable.room_list_bg));

        roomNameView.setText(roomDetail.room_name);
        messageInput.setMessageType(true);
        messageInput.setActivity(this);
        floatLabel.setVisibility(View.GONE);

        //判断输入框高度调整
        if (hasNavigationBar(this)) {
            // The chat panel gets 340dp of height when a navigation bar is present and 380dp
            // otherwise, converted to pixels by DensityUtil.dip2px.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) chatPanel.getLayoutParams();
            layoutParam.height = DensityUtil.dip2px(this, 340.0F);
            chatPanel.setLayoutParams(layoutParam);
        } else {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) chatPanel.getLayoutParams();
            layoutParam.height = DensityUtil.dip2px(this, 380.0F);
            chatPanel.setLayoutParams(layoutParam);
        }
        // The play-task hint and menu dot stay visible until showTaskMenu marks the task read,
        // which happens on the gg_play_task_icon tap.
        if (UserManager.isPlayTaskRead()) {
            privateTipView2.setVisibility(View.GONE);
            bottomMenu.setPlay_pointVis(false);
        } else {
            privateTipView2.setVisibility(View.VISIBLE);
            bottomMenu.setPlay_pointVis(true);
        }
    }

    private void bindListeners() {
        soundButton.setOnClickListener(this);
        floatIcon.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        micClickView.setOnClickListener(this);
        closePrivateMessage.setOnClickListener(this);


        chatPanel.setOnPanelListener(new GuaguaMessagePanel.PanelListener() {

            @Override
            public void onPanelTouch() {
                if (messageInput.isPopupShowing()) {
                    messageInput.hideFacePopup();
                }
                if (keyboardVisible) {
                    DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
                    messageInput.clearFocus();
                }
                //键盘消失时，隐藏私信
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                    overlayLayout.startAnimation(animation);
                    overlayLayout.setVisibility(View.GONE);
                    floatLabel.setVisibility(View.GONE);
                }
            }
        });

        messageInput.setOnPrivateChangeListener(new MessageView.PrivateChangeListener() {

            @Override
            public void onPrivateChanged(boolean visible) {
                //显示私信
                if (visible) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_in_half);
                    overlayLayout.startAnimation(animation);
                    overlayLayout.setVisibility(View.VISIBLE);
                    giftPanel.refresh();
                } else {
                    //显示公屏
                    if (overlayLayout.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                        overlayLayout.startAnimation(animation);
                        overlayLayout.setVisibility(View.GONE);
                        floatLabel.setVisibility(View.GONE);
                    }
                }
            }
        });
        // floatIcon is registered again here; any further clicks from messageInput and bottomMenu
        // also end up in onClick.
        messageInput.setOnClickListener(this);
        bottomMenu.setOnClickListener(this);
        speakIcon.setOnClickListener(this);
        floatIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        menuOperateIcon.setOnClickListener(this);
        closeRoomIcon.setOnClickListener(this);
    }

    @Override
    protected void onVideoReady() {

    }

    @Override
    public void onMicChanged(int state) {

    }

    /**
     * Passes false and the activity as context, unlike finish, which passes true and the
     * application context.
     */
    protected void releaseAudio() {
        PlayerManager.getInstance().stopAllPlayers(false, this);
    }

    @Override
    protected void onRoomReady() {

    }

    @Override
    protected void onRoomEnded() {

    }

    @Override
    protected void onMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID CONFIG_ID) {
        // The start time is stored in the static PlatformConfig.startTime only when the config
        // reports exactly one mic and BannerModel says the user qualifies for the new mission.
        if (CONFIG_ID.m_byMicCount == 1 && BannerModel.isNewMissionQualify()) {
            PlatformConfig.startTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetSize(Boolean isHalfScreen) {
        // A fresh WRAP_CONTENT LayoutParams replaces the container's old one, so any rules set in
        // the layout XML are dropped and only the top margin is kept.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isHalfScreen) {
            // Half screen puts the gift container 80dp from the top; otherwise 110dp.
            layoutParam.setMargins(0, DensityUtil.dip2px(this, 80.0F), 0, 0);
        } else {
            layoutParam.setMargins(0, DensityUtil.dip2px(this, 110.0F), 0, 0);
        }
        giftShowContainer.setLayoutParams(layoutParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList data) {
        // On success, empty or null lists leave the old gift data in place; the gift map is still
        // replaced and the chooser reloaded either way.
        if (data.isSuccess()) {
            ArrayList<GiftType> giftList = data.getDataSource();
            if (giftList != null && giftList.size() > 0) {
                setDataSource(giftList);
            }

            if (data.indexName != null && data.indexName.size() > 0) {
                setIndexName(data.indexName);
            }
            RoomManager.getInstance().setGiftMap(data.giftMap);
            userChooser.loadGiftData();
        } else {
            // On failure the list is requested again after 10 * 1000 ms = 10 s; each new failure
            // schedules another retry, with no limit.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomManager.fetchGiftList(null);
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void finish() {
        // An exception from any of the three teardown calls is logged and skips the rest of this
        // block, but the connector is still closed and the activity still finishes.
        try {
            RoomManager.getInstance().getRoomConnector().logout();
            RoomManager.getInstance().closeRoom(true);
            PlayerManager.getInstance().stopAllPlayers(true, LiveApplication.getInstance());
        } catch (Exception e) {
            Logger.printException(e);
        }
        RoomManager.getInstance().getRoomConnector().close();
        super.finish();

    }

	@Override
	public void onClick(View v) {
		// Each case is chosen by the clicked view's id; ids with no case fall to default and do
		// nothing.
		switch (v.getId()) {
		    case R.id.content_layout:
                //隐藏底部菜单栏
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
                    bottomMenu.setAnimation(animation);
                    bottomMenu.setVisibility(View.GONE);
                }
                if (messageInput.isPopupShowing()) {
                    messageInput.hideFacePopup();
                }
                if (keyboardVisible) {
                    DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
                    messageInput.clearFocus();
                    messageInput.setActive(false);
                }
                //键盘消失时，隐藏私信
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(VoiceRoomActivity.this, R.anim.li_sdk_push_down_out);
                    overlayLayout.startAnimation(animation);
                    overlayLayout.setVisibility(View.GONE);
                    floatLabel.setVisibility(View.GONE);
                }
                break;
			case R.id.sound_toggle_iv:
				// soundOn and soundEnabled are kept equal here; soundEnabled is what onResume
				// reads when it restores player audio.
				if (soundOn) {
					PlayerManager.getInstance().disablePlayerAudio();
					soundOn = false;
					soundEnabled = false;
					soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_close));
                    ToastUtils.showToast(this, "声音关闭");
				} else {
					soundOn = true;
					PlayerManager.getInstance().enablePlayerAudio();
					soundEnabled = true;
					soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_open));
                    ToastUtils.showToast(this, "声音开启");
				}
				break;
			case R.id.mic_click_view:
				// The input is closed before the mic list is toggled, so the popup does not open
				// over the keyboard.
				if (messageInput.isPopupShowing()) {
					messageInput.hideFacePopup();
				}
				if (keyboardVisible) {
					DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
					messageInput.clearFocus();
					messageInput.setActive(false);
				}
				if (micPopup.isShowing()) {
					micPopup.dismiss();
				} else {
					micPopup.show();
				}
				break;
			case R.id.close_private_message:
				if (bottomMenu.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
					bottomMenu.setAnimation(animation);
					bottomMenu.setVisibility(View.GONE);
				}
				// Unlike the content tap, this hides the overlay with no animation and calls
				// hideKeyboard even when keyboardVisible is false.
				if (overlayLayout.getVisibility() == View.VISIBLE) {
					overlayLayout.setVisibility(View.GONE);
					floatLabel.setVisibility(View.GONE);
					DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
				}
				if (messageInput.isPopupShowing()) {
					messageInput.hideFacePopup();
				}
				break;
			case R.id.speak_icon:
				hideBottomMenu();
				// Focus is requested at once, but the keyboard is shown 200ms later on
				// mainHandler; in private-chat mode the overlay is shown right away.
				messageInput.getEditView().requestFocus();
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DensityUtil.showKeyboard(VoiceRoomActivity.this);
						messageInput.setActive(true);
					}
				}, 200);
				if (messageInput.isPrivateChat()) {
					overlayLayout.setVisibility(View.VISIBLE);
					giftPanel.refresh();
					messageInput.getEditView().requestFocus();
				}
				break;
			case R.id.private_speak_icon:
				hideBottomMenu();
				messageInput.getEditView().requestFocus();
				// Same delay as speak_icon, but the private overlay is shown only inside the
				// delayed runnable, together with the keyboard.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DensityUtil.showKeyboard(VoiceRoomActivity.this);
						messageInput.setActive(true);
						overlayLayout.setVisibility(View.VISIBLE);
						giftPanel.refresh();
					}
				}, 200);
				break;
			case R.id.gift_icon:
				hideBottomMenu();
				userChooser.showForUser(null, null, false);
				break;
			case R.id.menu_operate_icon:
				messageInput.showOperateMenu();
				break;
			case R.id.close_room_icon:
				finish();
				break;

			case R.id.btnPopGift://赠送礼物
				Logger.debug("BaseRoomActivity", "btnPopSendGoods click");
				if (messageInput.isPopupShowing()) {
					messageInput.hideFacePopup();
				}
				DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
				messageInput.clearFocus();
				messageInput.setActive(false);
				// The gift dialog opens 200ms after the keyboard is told to hide, posted on the
				// input view rather than mainHandler.
				messageInput.postDelayed(new Runnable() {
					public void run() {
						userChooser.showForUser(null, null, false);
					}
				}, 200);
				break;
			case R.id.user_sign_icon:
				RoomManager.getInstance().getRoomConnector().sign();
				// Removing any pending message 1 before scheduling a new one 10 s later means
				// repeated taps leave only one pending message.
				mainHandler.removeMessages(1);
				mainHandler.sendEmptyMessageDelayed(1, 10 * 1000);
				hideBottomMenu();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resources", "audio");
				StatsUtil.recordEventWithParams(this,"count_sign", map);
				break;
			case R.id.room_fans_icon:
				// showFansDialog builds a new FansDialog and stores it in chatMessagePanel, which
				// is then shown.
				showFansDialog();
				chatMessagePanel.show();
				hideBottomMenu();
				break;
			case R.id.user_online_icon:
				toggleOnlineList();
				hideBottomMenu();
				break;

			case R.id.gg_play_task_icon:
				// Hides the hint and menu dot right away, then records the task as read so
				// setupRoomViews keeps them hidden next time.
				privateTipView2.setVisibility(View.GONE);
				bottomMenu.setPlay_pointVis(false);
				showTaskMenu();
				hideBottomMenu();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Exactly one key is sent: new_user or old_user, depending on the current user's
                // isNewUser flag.
                if(UserSession.getCurrentUser().isNewUser){
                    hashMap.put("new_user", "new_user");
                } else {
                    hashMap.put("old_user", "old_user");
                }
				StatsUtil.recordEventWithParams(LiveApplication.getInstance(), "gg_play_menu", hashMap);
				break;
			default:
				break;
		}
	}

	/**
	 * Plays the hide animation only when the menu is visible, so repeated calls are harmless.
	 */
	private void hideBottomMenu() {
		if (bottomMenu.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.gg_bottom_menu_view_hide);
			bottomMenu.setAnimation(animation);
			bottomMenu.setVisibility(View.GONE);
		}
	}

	private void showTaskMenu() {
		UserManager.setPlayTaskRead();
	}

	public void toggleOnlineList() {
		if (onlinePopup.isShowing()) {
			onlinePopup.dismiss();
		} else {
			onlinePopup.show();
		}
	}

    private void showFansDialog(){
        // Each call creates a new dialog and starts loading fans for roomId; the previous
        // chatMessagePanel reference is replaced.
        chatMessagePanel = new FansDialog(this);
        chatMessagePanel.loadFans(this, roomId);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onStop switch the gift container between its start and show states; onStop
		// also stops the anchor animation that onResume restarts.
		giftShowContainer.setStateStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		giftShowContainer.setStateShow();
		anchorPanel.stopAnim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// soundEnabled is reset to true, so the next onResume that reads it enables audio unless
		// the user turns sound off again.
		soundEnabled = true;
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes, in priority order, the face popup, the bottom menu, then the private
		// overlay, consuming the event each time; otherwise the room is finished and the event
		// still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (messageInput.isPopupShowing()) {
				messageInput.hideFacePopup();
				return true;
			} else if (bottomMenu.getVisibility() == View.VISIBLE) {
				hideBottomMenu();
				return true;
			} else if (overlayLayout.getVisibility() == View.VISIBLE) {
				overlayLayout.setVisibility(View.GONE);
				floatLabel.setVisibility(View.GONE);
				DensityUtil.hideKeyboard(messageInput.getEditView(), VoiceRoomActivity.this);
				messageInput.setActive(false);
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
            // Changes smaller than 150px are ignored. Example: a height of 1800 dropping to 1100
            // (a change of 700) means the keyboard opened; 1100 rising back to 1800 means it
            // closed; h of 0 is always ignored.
            final int statusBarHeight = 150;
            if (h > 0 && Math.abs(h - oldh) >= statusBarHeight) {
                if (oldh < h) {
                    // When the layout grows, the keyboard has closed: the user chooser and private
                    // overlay are dismissed, the input shrinks to one line and loses focus, and
                    // the face state is reset.
                    keyboardVisible = false;
                    if (messageInput.getChooseUserView() != null && messageInput.getChooseUserView().isShowing()) {
                        messageInput.getChooseUserView().dismiss();
                    }
                    if (overlayLayout.getVisibility() == View.VISIBLE) {
                        overlayLayout.setVisibility(View.GONE);
                    }
                    messageInput.getEditView().setMaxLines(1);
                    messageInput.getEditView().clearFocus();
                    messageInput.setActive(false);
                    messageInput.resetFaceState();
                } else {
                    keyboardVisible = true;
                    // With the keyboard open the input may show two lines.
                    messageInput.getEditView().setMaxLines(2);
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
