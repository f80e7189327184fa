/*
 * Splash advertisement screen shown before MainActivity2. init reads the cached Advertisement from
 * HomeAdvertiseManager, checks its show count, and then displays either an image or a muted local
 * video, with an optional countdown. Each exit path starts MainActivity2 and finishes: the
 * countdown reaching zero, the delayed handler message, the end of the video, a skip click, or a
 * link command parsed from the ad URL. Most of these paths check and clear the shared canJump flag
 * first, so only the first one to fire launches the next screen. finish removes pending handler
 * messages so a delayed launch cannot run after the screen is gone.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.Advertisement;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.community.widget.CircleTextProgressbar;
import com.eldanex.community.widget.CustomizeVideoView;
import com.eldanex.community.widget.media.IjkVideoView;
import com.eldanex.community.widget.media.VideoPlayerHelper;
import com.eldanex.live.lib.net.model.ServerAddress;
import com.eldanex.live.lib.util.WeakHandler;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.storage.GiftStorage;
import com.eldanex.live.sdk.web.LiveWebCmdParser;
import com.eldanex.live.sdk.web.OnLiveWebCmdHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADVActivity extends LiveBaseFragmentActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnTouchListener, CircleTextProgressbar.OnCountdownProgressListener, VideoPlayerHelper.PlayerStateListener, OnLiveWebCmdHandler {

    private SimpleDraweeView adImage;
    private CircleTextProgressbar countdownProgress;
    private IjkVideoView videoView;
    private CustomizeVideoView adVideoBg;
    /**
     * One-shot guard shared by the exit paths. Each guarded path sets it to false before launching
     * MainActivity2, so a second trigger (for example the countdown ending while the video
     * completes) does not start it again. finish also clears it.
     */
    private boolean canJump = true;
    private LiveWebCmdParser liveWebCmdHandler;
    private VideoPlayerHelper advVideoPlayer;
    private EventReporter statsReporter;
    /**
     * Holds the activity through a WeakHandler. Message 1000 is the delayed automatic exit used
     * when the ad has no countdown time.
     */
    private WeakHandler<ADVActivity> mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_adv);
        this.statsReporter = new EventReporter();
        this.mainHandler = new WeakHandler<ADVActivity>(this) {
            @Override
            protected void handleMessage(ADVActivity owner, Message msg) {
                switch (msg.what) {
                    case 1000:
                        // The canJump check keeps this delayed exit from repeating one already
                        // taken by a click, the countdown or the end of the video.
                        if (canJump) {
                            canJump = false;
                            startActivity(new Intent(owner.getApplicationContext(), MainActivity2.class));
                            ADVActivity.this.finish();
                        }
                        break;
                }
            }
        };
        init();
    }

    private void init() {
        countdownProgress = (CircleTextProgressbar) findViewById(R.id.ctp_count);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        adImage = (SimpleDraweeView) findViewById(R.id.sdv_adv_bg);
        adVideoBg = (CustomizeVideoView) findViewById(R.id.video_adv_bg);

        adImage.setOnClickListener(this);
        adVideoBg.setOnTouchListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnTouchListener(this);
        // 判断本地是否有缓存广告
        Advertisement advertisement = HomeAdvertiseManager.getInstance().getAdvertisement();
        // With no cached advertisement there is nothing to show, so go straight to MainActivity2.
        // The return skips the rest of setup, including creation of liveWebCmdHandler.
        if (null == advertisement) {
            Logger.i("ADVActivity", "initView(),advInfo == null");
            startActivity(new Intent(this, MainActivity2.class));
            finish();
            return;
        }
        // 判断展示次数
        int hasShowCount = HomeAdvertiseManager.getShowCount();
        Logger.i("ADVActivity", "initView(),advInfo.adCount:" + advertisement.adCount + "lastShowCount:" + hasShowCount);
        // The ad is shown only when adCount is above 1 and the stored count has not passed
        // adCount. For example, with adCount 3 it shows while the stored count is 0, 1, 2 or 3,
        // because each display increments it. With adCount 1 it never shows.
        if (advertisement.adCount > 1 && advertisement.adCount >= hasShowCount) {
            // waitTime is in seconds and is converted to milliseconds for the progress bar, so 5
            // becomes 5000.
            long countTime = advertisement.waitTime;
            if(countTime > 0){
                countdownProgress.setTimeMillis(countTime * 1000);
                countdownProgress.setProgressColor(Color.WHITE);
                countdownProgress.setTextColor(Color.WHITE);
                countdownProgress.setOutLineColor(getResources().getColor(R.color.P30_WHITE));
                // The listener set here drives onProgress, where a currentTimeCount of 0 ends the
                // ad.
                countdownProgress.setCountdownProgressListener(0, this);
                countdownProgress.setOnClickListener(this);
                // The skip flag sets the bar's jump display. onClick checks isSkip again before
                // leaving.
                countdownProgress.setHasJump(advertisement.isSkip());
                countdownProgress.start();
            }else{
                countdownProgress.setVisibility(View.GONE);
                // With no countdown, leave automatically after 2000 ms through message 1000.
                mainHandler.sendEmptyMessageDelayed(1000, 2000);
            }

            if (!advertisement.isVideo()) {
                adVideoBg.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                String adv = advertisement.adResource;
                if (!TextUtils.isEmpty(adv)) {
                    Logger.i("ADVActivity", "initView(),TextUtils.isEmpty(advInfo.adResource) = false");
                    adImage.setImageURI(Uri.parse(adv));
                    // The show count is raised only once the image is actually set, so an ad with
                    // an empty resource does not use up a display.
                    HomeAdvertiseManager.setShowCount(HomeAdvertiseManager.getShowCount() + 1);
                } else {
                    Logger.i("ADVActivity", "initView(),TextUtils.isEmpty(advInfo.adResource) = true");
                    startActivity(new Intent(this, MainActivity2.class));
                    finish();
                }
            } else {
                adImage.setVisibility(View.GONE);
                //start video
                if (HomeAdvertiseManager.compareADVVersion("" + advertisement.createTime)) {
                    Logger.i("ADVActivity", "initView(),compareADVVersion() = true");
                    HomeAdvertiseManager.setShowCount(HomeAdvertiseManager.getShowCount() + 1);
                    advVideoPlayer = new VideoPlayerHelper(this);
                    advVideoPlayer.setAutoPlay(true);
                    // Playback is muted and starts automatically. onPlayComplete ends the screen
                    // when it finishes.
                    advVideoPlayer.setMute(true);
                    advVideoPlayer.setPlayerStateListener(this);
                    advVideoPlayer.play(GiftStorage.getStorageDir() + File.separator + advertisement.createTime + ".mp4");
                } else {
                    Logger.i("ADVActivity", "initView(),compareADVVersion() = false");
                    startActivity(new Intent(this, MainActivity2.class));
                    finish();
                }
            }
            // The parser turns the ad's URL into callbacks on this activity (openPersonalPage,
            // enterRoom, openWebPage). It is created only on the display path, and onTouch relies
            // on it.
            liveWebCmdHandler = new LiveWebCmdParser();
            liveWebCmdHandler.setLiveWebCmdHandler(this);
        } else {
            Logger.i("ADVActivity", "initView(),show count is enough");
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onProgress(int totalTimeCount, int currentTimeCount) {
        // When the countdown reaches zero the ad ends, unless another path has already left.
        if (currentTimeCount == 0 && canJump) {
            canJump = false;
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The advertisement is fetched again from the manager rather than kept from init. Its
        // title and URL go into the JSON sent with each click report.
        Advertisement advertisement = HomeAdvertiseManager.getInstance().getAdvertisement();
        //statistics

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adTitle", advertisement.title);
            jsonObject.put("adUrl", advertisement.adUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (view.getId()) {
            case R.id.sdv_adv_bg:
            case R.id.video_view:
                Logger.i("ADVActivity", "");
                statsReporter.report("clickAdvertisementOfLaunching", 1, jsonObject, null, 0);

                break;
            case R.id.ctp_count:
                // Tapping the countdown leaves early only when the ad allows skipping. The
                // skip-button report is sent either way.
                if (null != advertisement && advertisement.isSkip()) {
                    canJump = false;
                    startActivity(new Intent(this, MainActivity2.class));
                    finish();
                }
                statsReporter.report("clickJumpButtonOfLaunching", 1, jsonObject, null, 0);
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.i("ADVActivity", "onCompletion()");
        if (canJump) {
            canJump = false;
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    @Override
    public void openPersonalPage(long uId) {
        Logger.i("ADVActivity", "openPersonalPage(),userId():" + uId);
        if (canJump) {
            canJump = false;
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("cmd_go_to", 1000);
            intent.putExtra("other_uid", uId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void enterRoom(long rid, String roomPic, String videoUrl, List<ServerAddress> listServer) {
        Logger.i("ADVActivity", "enterRoom()");
        if (canJump) {
            canJump = false;
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("cmd_go_to", 1001);
            RoomParams roomParams = new RoomParams();
            roomParams.anchorId = rid;
            roomParams.anchorHead = roomPic;
            roomParams.anchorName = "";
            roomParams.meck = UserSession.getMeck();
            roomParams.roomId = rid;
            roomParams.uid = UserSession.getUserId();
            roomParams.playURL = videoUrl;
            ArrayList<RoomServerAddress> list = new ArrayList<>();
            if (listServer != null && listServer.size() > 0) {
                ServerAddress addr = listServer.get(0);
                RoomServerAddress roomServerAddress = new RoomServerAddress();
                roomServerAddress.address = addr.host;
                roomServerAddress.port = addr.port;
                list.add(roomServerAddress);
            }
            roomParams.servers = list;
            intent.putExtra("room_params", roomParams);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void openWebPage(String url) {
        // Empty URLs are ignored and canJump stays set, so the other exits still work.
        if (canJump && !TextUtils.isEmpty(url)) {
            canJump = false;
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("cmd_go_to", 1002);
            intent.putExtra("web_url", url);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        canJump = false;
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Logger.i("ADVActivity", "onTouch()");
        switch (view.getId()) {
            case R.id.video_view:
            case R.id.video_adv_bg:
                Advertisement advertisement = HomeAdvertiseManager.getInstance().getAdvertisement();
                if(advertisement!=null && !TextUtils.isEmpty(advertisement.adUrl)){
                    liveWebCmdHandler.handleUrl(HomeAdvertiseManager.getInstance().getAdvertisement().adUrl);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPlayComplete() {
        Logger.i("ADVActivity", "onCompletion()");
        if (canJump) {
            canJump = false;
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayError() {
    }
}
