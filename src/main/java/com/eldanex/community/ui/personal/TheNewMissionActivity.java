/*
 * Shows the new-user mission list: a pull-to-refresh list with a banner header, filled from the
 * task list that TaskRequest fetches. A tap on an open mission starts its action, or first sends
 * the user to log in. Results come back over the event bus as TaskRequest.Resolve events tagged
 * with this activity's toString(). MissionDataListener takes list results, and
 * MissionEventListener takes reward results, which log an analytics event, show a counting coin
 * overlay above all windows and reload the list. A login started from a tap is followed through
 * onActivityResult, onPause and onResume using the waitingForLogin and loginPending flags.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.model.Emotion;
import com.eldanex.community.model.ListUtils;
import com.eldanex.community.model.Mission;
import com.eldanex.community.net.request.BannerRequest;
import com.eldanex.community.net.request.TaskRequest;
import com.eldanex.community.ui.home.HomeFragmentGrid;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.widget.GPullToRefreshListView;
import com.eldanex.community.widget.RemoteImageView;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TheNewMissionActivity extends PersonBaseActivity
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    private long lastClickTime = 0L;
    /**
     * parseMissions clears this list and refills it in response order on each successful list
     * result.
     */
    List<Mission> missions = new ArrayList<>();
    MissionDataListener dataListener;
    MissionEventListener eventListener;
    BannerRequest bannerRequest;
    TaskRequest taskRequest;
    int bannerCount;
    MissionAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * loginPending is set in onPause from waitingForLogin, which a tap sets before it starts
     * LoginActivity. onResume uses it to show the loading dialog once the login reports success.
     */
    private boolean loginPending;
    boolean waitingForLogin;
    GPullToRefreshListView missionList;
    CountDownTimer countdownTimer;
    /**
     * act_id from the last list response, or "0" when the response has none.
     */
    String actId;
    String resultMessage = "";

    public String activityUrl;
    ViewGroup overlayView;
    TextView overlayText;
    FrameLayout overlayContainer;
    /**
     * Counts up the overlay's coin number and is cancelled when the fade ends.
     */
    CountDownTimer overlayTimer;

    static void completeRefresh(TheNewMissionActivity activity) {
        activity.missionList.onRefreshComplete();
    }

    // shows the reward overlay above all windows, animates it and plays the reward sound
    static void showRewardOverlay(TheNewMissionActivity activity, int rewardCount) {
        // The overlay is added straight to the WindowManager rather than to this activity's
        // layout, so OverlayAnimationListener removes it by hand.
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // Only one overlay exists at a time. While overlayView is set, a second reward shows no
        // counter and plays no sound until the fade removes the overlay and clears the field.
        if (activity.overlayView == null) {
            activity.overlayView = (ViewGroup) inflater.inflate(R.layout.new_mission_reward_overlay, null);
            activity.overlayContainer = (FrameLayout) activity.overlayView.findViewById(R.id.reward_container);
            activity.overlayText = (TextView) activity.overlayView.findViewById(R.id.reward_text);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2005, 520, -3);
            windowManager.addView(activity.overlayView, params);
            activity.overlayTimer = new RewardCountDownTimer(activity, rewardCount);
            activity.overlayTimer.start();
            int screenHeight = AppUtils.getScreenHeight();
            // Slides the coins from a third of the screen height down to about 45% of it. On a
            // 1920 px screen that is from (int)600 to (int)872.7 = 872 px.
            TranslateAnimation moveAnimation = new TranslateAnimation(0.0F, 0.0F, (int) (screenHeight / 3.2),
                    (int) (screenHeight / 2.2));
            moveAnimation.setDuration(500L);
            moveAnimation.setStartOffset(0L);
            // The fade starts 1000 ms in, half a second after the 500 ms slide ends, and lasts 200
            // ms, so the overlay stays about 1.2 s. AnimationSet(false) lets each animation keep
            // its own timing and interpolator.
            AlphaAnimation fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeAnimation.setDuration(200L);
            fadeAnimation.setStartOffset(1000L);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(moveAnimation);
            set.addAnimation(fadeAnimation);
            activity.overlayContainer.startAnimation(set);
            // The listener goes on the fade because it is the last animation to end, so removal
            // happens after both animations.
            fadeAnimation.setAnimationListener(new OverlayAnimationListener(activity));
            MediaPlayer.create(activity, R.raw.reward_sound).start();
        }
    }

    static void parseMissions(TheNewMissionActivity activity, String json) {
        try {
            String bannerUrl = null;
            int index = 0;
            // The list is cleared before parsing. A JSONException part-way therefore leaves only
            // the missions read so far, and both setAdapter and the completed count are skipped.
            activity.missions.clear();
            JSONObject object = new JSONObject(json);
            activity.actId = object.has("act_id") ? object.getString("act_id") : "0";
            // The banner header is added only while the list has at most one header, so repeated
            // list results add it once.
            if (((ListView) activity.missionList.getRefreshableView()).getHeaderViewsCount() <= 1) {
                View header = activity.getLayoutInflater().inflate(R.layout.new_mission_header, null);
                int screenWidth = DisplayUtil.getScreenWidth();
                // The banner is the screen width minus 10 dp on each side. On a 1080 px screen
                // where 10 dp is 30 px, it is 1020 px wide and 1020 * 266 / 694 = 390 px high
                // after integer division.
                int margin = AppUtils.dpToPx(activity, 10.0F);
                // banner keeps a 694:266 aspect ratio
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - margin * 2,
                        (screenWidth - margin * 2) * 266 / 694);
                params.gravity = 1;
                params.setMargins(margin, margin, margin, margin);
                RemoteImageView banner = (RemoteImageView) header.findViewById(R.id.new_mission_banner);
                banner.setLayoutParams(params);
                // The banner image loads only when the response has url; otherwise the header is
                // added without an image.
                if (object.has("url")) {
                    bannerUrl = object.getString("url");
                }
                if (bannerUrl != null) {
                    ImageLoader.getInstance().displayImage(bannerUrl, banner);
                }
                ((ListView) activity.missionList.getRefreshableView()).addHeaderView(header);
            }
            JSONArray list = object.getJSONArray("list");
            int finishedCount = 0;
            for (; index < list.length(); index++) {
                Mission mission = new Mission(list.getJSONObject(index));
                // Status 2 on tasks 14 and 15 sets the matching ListUtils flags. Status 1 is the
                // status that finishedCount counts.
                if (mission.taskId == 14 && mission.status == 2) {
                    ListUtils.setGiftTaskDone();
                }
                if (mission.taskId == 15 && mission.status == 2) {
                    ListUtils.setFollowTaskDone();
                }
                if (mission.status == 1) {
                    finishedCount++;
                }
                activity.missions.add(mission);
            }
            // The adapter is created once and set again after every parse, so the list lays out
            // the refilled missions.
            if (activity.adapter == null) {
                activity.adapter = new MissionAdapter(activity);
            }
            activity.missionList.getRefreshableView().setAdapter(activity.adapter);
            ListUtils.setCompletedCount(finishedCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void trackMissionCompleted(TheNewMissionActivity activity, String json) {
        // Both values start at 0. A response without task_id, or one that fails to parse, reaches
        // the default branch and logs nothing.
        int signDays = 0;
        int taskId = 0;
        try {
            JSONObject object = new JSONObject(json);
            taskId = object.getInt("task_id");
            if (object.has("signDays")) {
                signDays = object.getInt("signDays");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (taskId) {
            case 12:
                // Task 12 logs only for signDays 1 to 3; any other day count logs nothing.
                switch (signDays) {
                    case 1:
                        MobclickAgent.onEvent(activity, "NewMissionDurationDays",
                                "\u8fde\u7eed1\u5929\u9886\u53d6");
                        return;
                    case 2:
                        MobclickAgent.onEvent(activity, "NewMissionDurationDays",
                                "\u8fde\u7eed2\u5929\u9886\u53d6");
                        return;
                    case 3:
                        MobclickAgent.onEvent(activity, "NewMissionDurationDays",
                                "\u8fde\u7eed3\u5929\u9886\u53d6");
                        return;
                    default:
                        return;
                }
            case 13:
                MobclickAgent.onEvent(activity, "NewMissionCompleted", "\u75af\u72c2\u62bd\u5956");
                break;
            case 14:
                MobclickAgent.onEvent(activity, "NewMissionCompleted", "\u8d60\u9001\u5e78\u8fd0\u91d1\u9f99");
                break;
            case 15:
                MobclickAgent.onEvent(activity, "NewMissionCompleted", "\u5173\u6ce8\u4e3b\u64ad");
                break;
            case 16:
                MobclickAgent.onEvent(activity, "NewMissionCompleted", "\u5728\u7ebf\u5341\u4e94\u5206\u949f");
                break;
            default:
                break;
        }
    }

    static Drawable getRewardDrawable(TheNewMissionActivity activity) {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.new_mission_gold);
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, unlike the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    static void clearCountdownTimer(TheNewMissionActivity activity) {
        activity.countdownTimer = null;
    }

    static void setWaitingForLogin(TheNewMissionActivity activity) {
        activity.waitingForLogin = true;
    }

    @Override
    protected final boolean hasRightButton() {
        return false;
    }

    @Override
    public void onRightBtnClick(View view) {
        finish();
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // A pull-down asks for the list again. MissionDataListener ends the refresh animation when
        // the result arrives.
        this.taskRequest.requestTaskList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The ListView's own adapter counts header rows, so positions index headers and missions
        // together. Position 1 returns before any login check.
        if (position == 1) {
            return;
        }


        // When the user is not logged in, the tap only starts login, with request code 1000, which
        // onActivityResult checks.
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            waitingForLogin = true;
            startActivityForResult(intent, 1000);
            return;
        }

        Mission mission = (Mission) ((ListView) this.missionList.getRefreshableView()).getAdapter().getItem(position);

        // Only missions with status 0 react to a tap; any other status returns here.
        if (mission.status != 0) {
            return;
        }

        //web task
        if (mission.taskId == 17) {
            // Task 17 opens the mission's url in WebViewActivity.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", mission.url);
            startActivity(intent);

        } else if (mission.taskId == 4) {

            if (!UserUtils.isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                waitingForLogin = true;
                startActivityForResult(intent, 1000);

            }
        } else if (mission.taskId == 15) {
            // Tasks 15 and 14 enter the first room of HomeFragmentGrid.rooms when there is one,
            // and mark a room entry either way.
            if (HomeFragmentGrid.rooms != null && HomeFragmentGrid.rooms.length > 0) {
                Emotion room = HomeFragmentGrid.rooms[0];
                if (mission != null) {
                    UiHelper.enterRoom(this, room.roomId, room.roomName, room.roomIcon, null, null, null);
                }
            }
            ListUtils.markEnterRoom();
        } else if (mission.taskId == 12) {
            // no action for this task
        } else if (mission.taskId == 14) {
            if (HomeFragmentGrid.rooms != null && HomeFragmentGrid.rooms.length > 0) {
                Emotion room = HomeFragmentGrid.rooms[0];
                if (mission != null) {
                    UiHelper.enterRoom(this, room.roomId, room.roomName, room.roomIcon, null, null, null);
                }
            }
            ListUtils.markEnterRoom();
            //充值
        } else if (mission.taskId == 8) {

            Intent intent = new Intent(this, RechargeActivityV2.class);
            startActivity(intent);

        } else if (mission.taskId == 16) {
            // no action for this task
        } else if (mission.taskId == 13) {
            MobclickAgent.onEvent(this, "SweepStakeClick", "新手任务页面");

            Intent intent = new Intent(this, SweepStakeActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is Activity.RESULT_OK. This method runs before onResume, so hideLoading here comes
        // before the loading dialog that onResume may show. The task list result then hides that
        // dialog in MissionDataListener.
        if (resultCode == -1 && requestCode == 1000) {
            if (UserUtils.isLogin()) {
                hideLoading();
                this.bannerCount = this.bannerRequest.requestBanner();
                this.taskRequest.requestTaskList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(this);
        viewPager.getCurrentItem();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_new_mission_activity);
        setTitle(getString(R.string.new_mission));

        // The banner request's tag differs from toString(), so its results never pass the tag test
        // in the two listeners.
        this.bannerRequest = new BannerRequest(this.toString() + "bannerRequest");

        // The tag equals toString(), the value both listeners compare with r.getTag() to drop
        // results meant for another instance.
        this.taskRequest = new TaskRequest(this.toString());
        this.dataListener = new MissionDataListener(this);
        this.eventListener = new MissionEventListener(this);

        // Both listeners are registered before setRefreshing and before onResume's first request,
        // so the first list result has a subscriber.
        EventBusManager.getInstance().register(this.dataListener);
        EventBusManager.getInstance().register(this.eventListener);

        this.missionList = (GPullToRefreshListView) findViewById(R.id.missions);
        this.missionList.getRefreshableView().setOnItemClickListener(this);
        // The login_exception view shows while the adapter is unset or empty.
        this.missionList.getRefreshableView().setEmptyView(findViewById(R.id.login_exception));
        this.missionList.setOnRefreshListener(this);
        missionList.setRefreshing();
        // On screens 480 px wide or less, the remaining-count text drops to 20 sp. The null check
        // covers a layout without that view.
        if (DisplayUtil.getScreenWidth() <= 480) {

            TextView tv = (TextView) findViewById(R.id.tv_remain);

            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

        }


        // Opening this screen clears the global flag that asks for the new-mission tip.
        AppConfig.showNewMissionTip = false;
    }

    @Override
    protected void onDestroy() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        hideLoading();
        EventBusManager.getInstance().unregister(dataListener);
        EventBusManager.getInstance().unregister(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the screen is left for LoginActivity, this moves the flag into loginPending so that
        // onResume knows a login was started from here.
        if (this.waitingForLogin) {
            this.loginPending = true;
            this.waitingForLogin = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity runs onRestart and then onResume, and each one sends a
        // list request.
        this.taskRequest.requestTaskList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.taskRequest.requestTaskList();
        // Both loginPending and AppConfig.loginSuccess must be set. Both are reset here, so the
        // loading dialog shows once per login.
        if ((this.loginPending) && (AppConfig.loginSuccess)) {
            showLoading(true);
            this.loginPending = false;
            AppConfig.loginSuccess = false;
        }

    }


    /** The mission list of this screen: the list refills and the refresh ends. */
    public static final class MissionDataListener {
        private final TheNewMissionActivity a;

        MissionDataListener(TheNewMissionActivity a) {
            this.a = a;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventTaskList(TaskRequest.Resolve r) {
            // Handles list results only; reward results and results tagged for other instances are
            // skipped. The refresh and loading always end, but only a successful result is parsed,
            // so a failed one keeps the old missions.
            if (r.reward || !a.toString().equals(r.getTag())) return;
            completeRefresh(a);
            a.hideLoading();
            if (r.isSuccess()) parseMissions(a, r.json);
        }
    }

    /** A claimed reward: counted, shown over the screen, and the list reloads; a refusal is shown. */
    public static final class MissionEventListener {
        private final TheNewMissionActivity a;

        MissionEventListener(TheNewMissionActivity a) {
            this.a = a;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReward(TaskRequest.Resolve r) throws JSONException {
            // Handles reward results for this instance only. A failed result shows the server
            // message and stops.
            if (!r.reward || !a.toString().equals(r.getTag())) return;
            if (!r.isSuccess()) {
                a.showToast(r.getMessage());
                return;
            }
            trackMissionCompleted(a, r.json);
            // reward is read with optInt, so a missing value gives 0 and the overlay counts to 0.
            // The list is then requested again to show the new status.
            showRewardOverlay(a, new JSONObject(r.json).optInt("reward"));
            a.taskRequest.requestTaskList();
        }
    }

    /** Counts the overlay's coins up to the reward while it slides. */
    static final class RewardCountDownTimer extends CountDownTimer {
        private final TheNewMissionActivity a;
        private final int rewardCount;

        RewardCountDownTimer(TheNewMissionActivity a, int rewardCount) {
            // Runs 500 ms in total with a tick every 50 ms, the same length as the overlay's
            // slide.
            super(500L, 50L);
            this.a = a;
            this.rewardCount = rewardCount;
            a.overlayText.setCompoundDrawables(getRewardDrawable(a), null, null, null);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The number counts up from 0 toward rewardCount in long arithmetic. For 100 coins,
            // 450 ms left shows 100 - 100*450/500 = 10, 250 ms left shows 50, and onFinish shows
            // the full 100.
            a.overlayText.setText(String.valueOf(rewardCount - rewardCount * millisUntilFinished / 500L));
        }

        @Override
        public void onFinish() {
            a.overlayText.setText(String.valueOf(rewardCount));
        }
    }

    /** Takes the overlay off the screen once it has faded. */
    static final class OverlayAnimationListener implements Animation.AnimationListener {
        private final TheNewMissionActivity a;

        OverlayAnimationListener(TheNewMissionActivity a) {
            this.a = a;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Cancels the counter in case it is still running, removes the window view added in
            // showRewardOverlay and clears overlayView so that the next reward can show an
            // overlay.
            a.overlayTimer.cancel();
            ((WindowManager) a.getSystemService("window")).removeView(a.overlayView);
            a.overlayView = null;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
