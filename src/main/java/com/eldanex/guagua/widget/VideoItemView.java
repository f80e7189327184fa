/*
 * Renders one video slot of a room, identified by playIndex, and switches between the live
 * surface, a state mask, a loading mask and a background image. The view registers with
 * PlayerManager for its index. Player callbacks and state changes become messages on
 * PlayerStateHandler, which records playerState and picks the overlay. isOtherSpeaking, based on
 * the room connection and PlayerManager's mic state, decides in refreshState between the
 * background image and the state mask. Only slot 0 fits its surface to the video's aspect ratio,
 * and screenIndex picks the size of the mic animation.
 */
package com.eldanex.guagua.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class VideoItemView extends FrameLayout implements PlayerManager.PlayerListener,
		PlayerConstants {

	FrameLayout videoFrame;
//房间视频播放动画
	ImageView micIcon;
	private Drawable loadingDrawable;

	public ImageView backgroundImage;
	/**
	 * Last state applied by the handler; showBackgroundImage and hideBackgroundImage compare it
	 * with GGSP_STATE_NO_ANCHOR.
	 */
	public int playerState = 0;
	private RtpVideoSurfaceView surfaceView;
	private ImageView stateImage;

	private Context context;
	/**
	 * Pixel buffer kept between calls; see allocPngBuffer for when it is replaced.
	 */
	int[] pngData;
	public ImageView lastImage;
	private AnimationDrawable animation;
	private int playIndex;
	/**
	 * -1 or 0 selects the large mic animation, any other value the small one.
	 */
	int screenIndex = -1;
	private View noMediaMask;
	private View maskView;
	private ImageView loadingImage;
	private RtpMobilePlayer player;
	private PlayerStateHandler stateHandler;
	/**
	 * Cleared by the handler on GGSP_STATE_NO_ANCHOR; when set it backs the background image and
	 * the loading mask.
	 */
	Bitmap backgroundBitmap;
	public boolean isPersonalMic;

	public VideoItemView(Context context, int playIndex) {
		super(context);
		this.playIndex = playIndex;
		this.context = context;
		// The handler exists before initViews registers with PlayerManager, so later callbacks
		// find it in place; its no-argument Handler constructor binds it to the constructing
		// thread's looper.
		stateHandler = new PlayerStateHandler(this);
		initViews(context);
		// The icon starts hidden, so a later screen-index change stops the animation rather than
		// starting it.
		hideMicIcon();
	}

	public boolean getIsPersonalMic() {
		return isPersonalMic;
	}

	public void setIsPersonalMic(boolean isPersonalMic) {
		this.isPersonalMic = isPersonalMic;
	}
	
	public int getIsScreenIndex() {
		return screenIndex;
	}

	public void setIsScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
		// Changing the index reloads the animation drawable so the icon matches the new screen
		// size.
		refreshMicAnimation();
	}

	private void refreshMicAnimation() {
		if (micIcon.getVisibility() == View.VISIBLE) {
			startMicAnimation();
		} else {
			stopMicAnimation();
		}
	}

	private void stopMicAnimation() {
		stopAnimation();
	}

	// 开启房间内吐泡泡动画
	private void startMicAnimation() {
		if (screenIndex==0||screenIndex==-1) {
//		 大屏幕中语音图标
		animation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.gg_room_index_animation_list);
		setViewBackground(micIcon, animation);
		} else {
		animation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.gg_room_index_small_animation_list);
		setViewBackground(micIcon, animation);
		}
		startAnimation();
	}

	/** 设置view 的背景，调用支持所有版本 **/
	private void setViewBackground(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// API 16
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	public void hideMicIcon() {
		micIcon.setVisibility(View.GONE);;
	}

	public void startAnimation() {
		if (animation != null) {
			animation.start();
		}
	}

	public void stopAnimation() {
		if (animation != null) {
			animation.stop();
		}
	}

	/**
	 * Registers as this slot's listener, inflates the main layout into this view, and inflates the
	 * two masks detached; the masks join videoFrame only when shown, and refreshState picks the
	 * first overlay.
	 */
	private void initViews(Context context) {

		PlayerManager instance = PlayerManager.getInstance();
		instance.addListener(playIndex, this);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gg_video_view, this);
//房间视频播放动画引入
		micIcon = (ImageView) findViewById(R.id.iv_audio_mic);
		surfaceView = (RtpVideoSurfaceView) findViewById(R.id.streamVideoView);
		backgroundImage = (ImageView) findViewById(R.id.vVideoItemBg);
		videoFrame = (FrameLayout) findViewById(R.id.video_view_frame);

		maskView = inflater.inflate(R.layout.gg_video_mask_state, null);
		stateImage = (ImageView) maskView.findViewById(R.id.iv_state_img);
		lastImage = (ImageView) maskView.findViewById(R.id.iv_last_img);

		noMediaMask = inflater.inflate(R.layout.gg_video_mask_no_media2, null);
		loadingImage = (ImageView) noMediaMask
				.findViewById(R.id.room_video_loading);

		refreshState();

		// playIndex is used to index micStatus, so it must lie inside that array.
		logPlayer("playerState = " + instance.micStatus[playIndex]);

	}

	public void setZorder(boolean onTop) {
		surfaceView.setZOrderMediaOverlay(onTop);
	}

	public void resizeSurface(int width, int height) {
		Logger.debug(
				"VideoView",
				"resizeVideoSurfaceView " + playIndex + " videoWidth = "
						+ width + ", videoHeight = " + height);
		// Zero sizes return early, which also keeps fitSurfaceToVideo from dividing by zero.
		if (surfaceView == null || width == 0 || height == 0) {
			return;
		}
		Context context = getContext();
		// Applies only when the context is RoomActivity in NORMAL mode; in any other case the
		// surface keeps its size.
		if ((context instanceof RoomActivity)) {
			RoomActivity roomActivity = (RoomActivity) context;
			if (roomActivity.videoMode == RoomActivity.VideoMode.NORMAL) {
				fitSurfaceToVideo(width, height);
			}
		}
	}

	private void fitSurfaceToVideo(int videoWidth, int videoHeight) {
		if (playIndex != 0) {
			return;
		}

		int maxWidth = UiHelper.getScreenWidth();
		int maxHeight = UiHelper.getThreeQuarterWidth();
		// Starts from the full target height and derives the width, then caps the width if needed:
		// with maxWidth 1080 and maxHeight 810, 640x480 gives 1080x810, while 1280x480 gives w
		// 2160, capped to 1080 with h 405; integer division truncates.
		int w = maxHeight * videoWidth / videoHeight;
		int h = maxHeight;
		if (w > maxWidth) {
			w = maxWidth;
			h = w * videoHeight / videoWidth;
		}

		Logger.debug("VideoView", "resizeVideoSurfaceView, run w = " + w
				+ ", h = " + h);
		LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		surfaceView.setLayoutParams(lp);
		// player is known only after onPlayerReady; until then only the layout changes.
		if (player != null) {
			player.setViewSize((byte) 0, playIndex, w, h, 0);
		}
	}

	public void refreshSurfaceSize() {
		PlayerManager manager = PlayerManager.getInstance();
		int frameWidth = manager.getFrameWidth(playIndex);
		int frameHeight = manager.getFrameHeight(playIndex);
		// PlayerManager reports zero before any frame size is known, and nothing is resized then.
		if (frameWidth == 0 || frameHeight == 0) {
			return;
		}
		fitSurfaceToVideo(frameWidth, frameHeight);
	}

	public void setSurfaceSize(final int width, final int height) {
		// Posting to the surface runs the change on the UI thread; unlike fitSurfaceToVideo it
		// applies to any slot and does not keep the aspect ratio.
		surfaceView.post(new Runnable() {

			@Override
			public void run() {
				LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
				lp.width = width;
				lp.height = height;
				surfaceView.setLayoutParams(lp);
				Logger.debug("VideoView", "111 resizeVideoSurfaceView, run w = "
						+ width + ", h = " + height);
				if (player != null) {
					player.setViewSize((byte) 0, playIndex, width, height, 0);
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		logPlayer("onDetachedFromWindow");
	}

	/**
	 * Only this method removes the listener added in initViews; onDetachedFromWindow does not.
	 */
	public void unregisterPlayer() {
		PlayerManager instance = PlayerManager.getInstance();
		instance.removeListener(playIndex, this);
	}

	public void clearStateMask() {
		videoFrame.removeView(maskView);
	}

	public void refreshState() {
		// When nobody else holds this slot's mic, the state mask shows the cached loading image;
		// otherwise the background image takes over.
		if (!isOtherSpeaking()) {
			hideBackgroundImage();
			lastImage.setVisibility(View.GONE);
			if (loadingDrawable == null) {
				loadingDrawable = AppUtils.loadRawDrawable(
						R.drawable.gg_video_state_loading, context);
			}
			stateImage.setBackgroundDrawable(loadingDrawable);
			stateImage.setVisibility(View.VISIBLE);
			// addView throws if the child already has a parent, so an attached mask is only raised
			// to the front.
			if (maskView.getParent() == null) {
				videoFrame.addView(maskView);
			} else {
				videoFrame.bringChildToFront(maskView);
			}
		} else {
			showBackgroundImage();
		}
	}

	private void setViewFillParent(View view, boolean wrapContent) {
		if (wrapContent) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} else {
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@SuppressLint("NewApi")
	public void showBackgroundImage() {
		// Returns early when already visible, so repeated calls do not reset the background
		// drawable.
		if (backgroundImage.getVisibility() == View.VISIBLE) {
			return;
		}

		clearStateMask();
		hideLoadingMask();
		removeStateMask();

		// 没有缩略图的话使用默认背景
		if (backgroundBitmap == null) {
			setBackgroundForAPI(getResources().getDrawable(
					R.drawable.gg_video_pease_state_bg));
			Logger.warn("VideoView", "null + ");
		} else if (backgroundBitmap != null
				&& playerState == GGSP_STATE_NO_ANCHOR) {
			setBackgroundForAPI(getResources().getDrawable(
					R.drawable.gg_video_pease_state_bg));
			Logger.warn("VideoView", "!null + GGSP_STATE_NO_ANCHOR");
		} else {
			setBackgroundForAPI(new BitmapDrawable(backgroundBitmap));
			Logger.warn("VideoView", "!null + ");
		}

		backgroundImage.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public void setBackgroundForAPI(Drawable dr) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// API 16
			backgroundImage.setBackground(dr);
		} else {
			backgroundImage.setBackgroundDrawable(dr);
		}
	}

	public void hideBackgroundImage() {
		backgroundImage.setVisibility(View.GONE);

		// 没视频时
		if (playerState == GGSP_STATE_NO_ANCHOR) {
			showNoVideoState();
		}
	}

	/**
	 * Shows the no-video image stretched to fill the state mask and puts the mask on top of
	 * videoFrame.
	 */
	public void showNoVideoState() {
		clearStateMask();

		setViewFillParent(stateImage, false);
		stateImage.setVisibility(View.VISIBLE);

		stateImage.setBackgroundDrawable(AppUtils.loadRawDrawable(
				R.drawable.gg_video_state_no_video, context));
		if (maskView.getParent() == null) {
			videoFrame.addView(maskView);
			Logger.warn("VideoView", "addView++" + playIndex);
		} else {
			videoFrame.bringChildToFront(maskView);
			Logger.warn("VideoView", "bringChildToFront++" + playIndex);
		}
	}

	public void removeStateMask() {
		videoFrame.removeView(maskView);
	}

	/**
	 * Hides the state image and puts the loading mask on top, backed by the bitmap when one is
	 * set; the mask stays disabled until hideLoadingMask.
	 */
	public void showLoadingMask() {
		stateImage.setVisibility(View.GONE);
		loadingImage.setImageResource(R.drawable.gg_room_video_loading);
		noMediaMask.setEnabled(false);
		if (backgroundBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(getResources(),
					backgroundBitmap);
			noMediaMask.setBackgroundDrawable(bd);
		}

		if (noMediaMask.getParent() == null) {
			videoFrame.addView(noMediaMask);
		} else {
			videoFrame.bringChildToFront(noMediaMask);
		}
	}

	public void hideLoadingMask() {
		noMediaMask.setEnabled(true);
		videoFrame.removeView(noMediaMask);
	}

	public void sendPlayerState(int state) {
		logPlayer("showView " + state);
		// The state travels as msg.what, so it is handled on the handler's looper rather than on
		// the caller's thread.
		stateHandler.sendEmptyMessage(state);
	}

	public int getPlayIndex() {
		return playIndex;
	}

	/**
	 * Static and holding a weak reference, so queued messages do not keep a discarded view alive;
	 * messages are dropped once the view is collected.
	 */
	private static class PlayerStateHandler extends Handler {
		private WeakReference<VideoItemView> wrViewItem;

		public PlayerStateHandler(VideoItemView viewItem) {
			wrViewItem = new WeakReference<>(viewItem);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoItemView viewItem = wrViewItem.get();
			if (viewItem == null) {
				return;
			}

			// Stored before the switch so the helpers called below already see the new state.
			viewItem.playerState = msg.what;
			viewItem.logPlayer("PlayerStateHandler state = " + msg.what);

			switch (msg.what) {
			case GGSP_STATE_NO_ANCHOR:
				// 无视频要清除backgroundBitmap
				viewItem.backgroundBitmap = null;

				// Both branches end with the no-video mask: the else branch hides the background
				// image, and hideBackgroundImage calls showNoVideoState because playerState is
				// already GGSP_STATE_NO_ANCHOR.
				if (!viewItem.isOtherSpeaking()) {
					viewItem.showNoVideoState();
				} else {
					viewItem.clearStateMask();
					viewItem.hideBackgroundImage();
				}

				Logger.warn("VideoView", "GGSP_STATE_NO_ANCHOR");
				break;

			case 1:
				if (viewItem.surfaceView != null) {
					viewItem.surfaceView.ensureGLThread();
				}
				break;

			case 2:
				boolean connected = RoomManager.getInstance()
						.getRoomConnector().connected;
				// The loading mask is shown only while the room connection is up; otherwise it is
				// removed.
				if (connected) {
					viewItem.clearStateMask();
					viewItem.showLoadingMask();
				} else {
					viewItem.hideLoadingMask();
				}
				break;

			case 3:
				if (viewItem.surfaceView != null) {
					viewItem.surfaceView.ensureGLThread();
				}
				viewItem.hideLoadingMask();
				break;

			case 4:
				// Removes every overlay, then brings the background image back when someone else
				// holds the mic.
				viewItem.clearStateMask();
				viewItem.hideLoadingMask();
				viewItem.removeStateMask();
				viewItem.hideBackgroundImage();
				if (viewItem.isOtherSpeaking()) {
					viewItem.showBackgroundImage();
				}
				break;

			case 5:
			case 30:
				// 这两个状态不做处理
				break;

			default:
				// Any state not listed clears both masks and lets refreshState choose the overlay
				// again.
				viewItem.hideLoadingMask();
				viewItem.removeStateMask();
				viewItem.refreshState();
				break;
			}
		}
	}

	private void logPlayer(String str) {
		Logger.debug("VideoView", "player-" + playIndex + " " + str);
	}

	@Override
	public void onPlayerReady(RtpMobilePlayer player) {
		logPlayer(" onPlayerCreated");
		this.player = player;
		refreshState();
	}

	@Override
	public void onPlayerStopped(RtpMobilePlayer player) {
		logPlayer(" onPlayerStopped");
		// The state change goes through the handler, but the GL thread is stopped at once on the
		// calling thread.
		sendPlayerState(GGSP_STATE_NO_ANCHOR);
		surfaceView.stopGLThread();
	}

	@Override
	public void onRelease() {
		if (stateHandler != null) {
			// Pending state messages are dropped so nothing is applied after release, and clearing
			// player turns resize and resume into no-ops.
			stateHandler.removeCallbacksAndMessages(null);
		}
		this.player = null;
	}

	@Override
	public void onConfigChanged(RtpMobilePlayer player) {
		PlayerManager manager = PlayerManager.getInstance();
		int frameWidth = manager.getFrameWidth(playIndex);
		int frameHeight = manager.getFrameHeight(playIndex);
		// Resizes from PlayerManager's frame size, then binds the player to the surface with that
		// same size.
		resizeSurface(frameWidth, frameHeight);
		surfaceView.setStreamingPlayer(playIndex, player, frameWidth,
				frameHeight, 0);
	}

	@Override
	public void onStateChanged(int lastState, int currentState) {
		sendPlayerState(currentState);
	}

	public void resumePlayer() {
		if (player != null) {
			player.resumeRenderVideo();
		}
	}

	public void restreamPlayer() {
		PlayerManager manager = PlayerManager.getInstance();
		int frameWidth = manager.getFrameWidth(playIndex);
		int frameHeight = manager.getFrameHeight(playIndex);
		// Binds PlayerManager's current player rather than the one stored by onPlayerReady.
		surfaceView.setStreamingPlayer(playIndex,
				PlayerManager.getInstance().getPlayer(), frameWidth,
				frameHeight, 0);
	}

	public void releaseSurface() {
		// The pixel buffer is sized for the current frame before the GL thread stops.
		initPngBuffer();
		surfaceView.stopGLThread();
	}

	public int[] allocPngBuffer(int width, int height) {
		// The buffer is reused whenever the pixel count matches, so 640x480 and 480x640 share one
		// 307200-int array; a zero frame size gives an empty array.
		int len = width * height;
		if (pngData == null) {
			pngData = new int[len];
		} else if (pngData.length != len) {
			pngData = new int[len];
		}
		return pngData;
	}

	public void initPngBuffer() {
		PlayerManager manager = PlayerManager.getInstance();
		int width = manager.getFrameWidth(playIndex);
		int height = manager.getFrameHeight(playIndex);
		allocPngBuffer(width, height);
		Logger.warn("VideoView", "initPNGdata -------- 22222");
	}

	public void refreshBackgroundImage() {
		refreshState();
	}

	/*
	 * 其他人正在说话
	 */
	public boolean isOtherSpeaking() {
		// A lost room connection counts as someone else speaking, which makes refreshState show
		// the background image.
		if (!RoomManager.getInstance().getRoomConnector().connected) {
			return true;
		}

		PlayerManager manager = PlayerManager.getInstance();
		// Otherwise true only when this slot has mic state, a positive speaker ID that is not the
		// current user, and a video channel ID of 0.
		return manager.micStates[playIndex] != null
				&& manager.micStates[playIndex].m_i64SpeakUserID > 0
				&& manager.micStates[playIndex].m_i64SpeakUserID != UserSession
						.getUserId()
				&& manager.micStates[playIndex].m_lVideoChannelID == 0;
	}
}
