/*
 * Runs a light-chase lottery screen: a ring of 16 top lights steps around, driven by frame
 * callbacks, until it reaches the index the server chose; then the result is shown and the prize
 * lists are refreshed. onCreate wires the views, registers three event-bus listeners and asks
 * VipInfoRequester for the lottery info and the prize lists, with answers matched on the
 * activity's toString tag. onDrawRequested sends the draw and adds GifDrawTask to FrameTicker,
 * whose frames feed accumulateStep, which posts LightStepRunnable. PushListenerC stores the chosen
 * index and starts LightCountDownTimer, whose end sets pendingStop; the next step landing on that
 * index posts DrawResultRunnable. While a draw runs, idle is false, which blocks another draw,
 * opening the rules and leaving by the back button.
 */
package com.eldanex.community.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.PrizeListAdapter;
import com.eldanex.community.adapter.PrizeRecordAdapter;
import com.eldanex.community.bean.PrizeListResolve;
import com.eldanex.community.bean.SweepResolve;
import com.eldanex.community.model.Banner;
import com.eldanex.community.model.PrizeTicket;
import com.eldanex.community.model.SweepInfo;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.ui.BaseActivity;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.PlayStateManager;
import com.eldanex.community.util.UserUtils;
import com.eldanex.lib.gif.FrameCallback;
import com.eldanex.lib.gif.FrameTicker;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.modules.widget.CustomDialog;
import com.eldanex.player.RtpMobilePlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮乐抽奖页面
 *
 */
public class SweepStakeActivity extends BaseActivity implements View.OnClickListener {
    // 是否从房间进入
    private boolean isFromRoomStart;
    /**
     * Created with this activity's toString as tag; the push listeners drop any answer whose tag
     * differs.
     */
    VipInfoRequester rewardClient;
    private LinearLayout lotteryContainer;
    ListView listView;
    private TextView drawCountView;
    // 16个灯
    ImageView topLights[];
    // 16个灯
    ImageView leftLights[];
    // 20个灯
    ImageView frameLights[];
    // 开始按钮
    private Button drawButton;
    /**
     * Shows the user's points; refreshStatus writes 0 for negative values.
     */
    private TextView countLabel;
    // 刮刮乐的奖品
    List<PrizeTicket> ticketList;
    // 发光灯饰
    private ImageView headLamp, bodyLamp, heartLamp, starLamp, ringLamp, treeLamp, gemLamp, fishLamp;
    // 最大滚灯圈数，步进，初始偏移，计数
    int maxRound, stepSize, initialOffset = 0, initialCount = 1;
    // 是否处于待命状态
    boolean idle = true;
    /**
     * Main-thread handler for every light step, the draw result and the frame-light blinking;
     * onDestroy clears all its posts.
     */
    Handler handler;
    /**
     * Plays the step and end sounds whose ids are loaded into soundStart and soundEnd.
     */
    SoundPool soundPool;
    // 点击抽奖按钮时执行的gif任务
    FrameCallback gifDrawable;
    /**
     * Replaced on each successful draw answer; startCountDown cancels any earlier timer first.
     */
    CountDownTimer countDownTimer;
    // 循环播放的背景音效
    private MediaPlayer player;
    int soundStart, soundEnd;
    // 所有抽奖信息
    SweepInfo sweepInfo;
    // gif监视器
    private FrameCallback gifCallback;
    // 滚灯计数累加器
    int tickCount, stepCount, scrollOffset;
    /**
     * selectedIndex is the light the server chose, -1 before any draw. It indexes both 16-entry
     * light arrays, so it must be in 0 to 15.
     */
    int defaultMaxRound = 10, defaultStepSize = 1, selectedIndex = -1;
    // 是否发光
    private boolean lampsLit = false;
    // 空列表提示
    private String emptyHint;
    // 全部中奖列表为空时的提示
    String winHint;
    // 页签
    TextView leftTab, rightTab;
    // 尾部
    View footerView;
    private TextView ruleLabel;
    // 规则按钮
    private Button ruleButton;
    // 滚灯时间
    int countDownMs = 10000;
    private boolean fromResume = false;
    Context context;
    /**
     * Both stay null until the first prize-list answer; the tab methods show a PrizeRecordAdapter
     * while they are null.
     */
    BaseAdapter myListAdapter, allListAdapter;
    /**
     * Supplies PrizeRecordAdapter with the user's own tickets once they are known, and otherwise
     * an empty list.
     */
    ListAdapterSource listAdapterTask;
    /**
     * pendingStop is set when the countdown ends and cleared on the final step. rightTabSelected
     * tells the next prize-list answer which list to redraw. stopped halts accumulateStep and
     * LightStepRunnable once the light has landed.
     */
    boolean pendingStop = false, rightTabSelected = false, stopped = false;

    private PushListenerA pushListenerA;
    private PushListenerB pushListenerB;
    private PushListenerC pushListenerC;

    /**
     * 重新开始倒计时
     */
    void startCountDown() {
        // Cancelling first leaves only one timer able to set pendingStop for a draw.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new LightCountDownTimer(this);
        countDownTimer.start();
    }

    void clearPendingStop() {
        pendingStop = false;
    }

    /**
     * 是否未登录提示
     *
     * @param active 0:未登录   1:没中过奖   2:中过奖
     */
    private void showLoginPrompt(int active) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText("提示");
        // Not logged in: OK opens LoginActivity and cancel dismisses. Logged in: active 1 shows
        // one message and any other value shows another, each with a confirm button that has no
        // action.
        if (!UserUtils.isLogin()) {
            dialog.setMessage(R.string.sweepstake_message_0);
            dialog.setPositiveButton(R.string.ok, new LoginConfirmListener(this));
            dialog.setNegativeButton(R.string.cancel, new LoginCancelListener(this));
        } else {
            if (active == 1) {
                dialog.setMessage(R.string.sweepstake_message_2);
                dialog.setNegativeButton(R.string.confirm, null);
            } else {
                dialog.setMessage(R.string.sweepstake_message_1);
                dialog.setNegativeButton(R.string.confirm, null);
            }
        }
        dialog.show();
    }

    /**
     * 累加步进，超过最大圈数时走下一步
     */
    void accumulateStep() {
        // Each frame adds stepSize to stepCount. Once the sum passes maxRound, one light step is
        // posted and maxRound rises by one, so steps come further apart. With resetState's
        // stepSize 2 and maxRound 10, the first step comes on frame 6 (12 > 10), the next after 6
        // more frames (12 > 11) and the one after that after 7 (14 > 12). While stopped is true
        // the sum is not updated at all.
        if (!stopped && (stepCount += stepSize) > maxRound) {
            stepCount = 0;
            maxRound++;
            handler.post(new LightStepRunnable(this));
        }
    }

    /**
     * 刷新Footer
     *
     * @param message footer显示内容
     */
    void showEmptyFooter(String message) {

        // A fresh empty adapter clears whatever list was shown before the footer is added.
        List<PrizeTicket> mList = new ArrayList<PrizeTicket>();
        // 构造空Adapter
        listView.setAdapter(new PrizeListAdapter(this, mList, false));
        TextView tv = (TextView) footerView.findViewById(R.id.empty_list_view_text);
        tv.setTextColor(context.getResources().getColor(R.color.sweep_color_text_1));
        tv.setText(message);
        // 重置ListView尾部容器高度为250
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
        if (params != null) {
            params.height = 250;
        } else if (listView.getLayoutParams() != null) {
            params = new AbsListView.LayoutParams(listView.getLayoutParams().width, 250);
        }
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
    }

    /**
     * 展示中奖信息
     *
     * @param prizes 中奖信息
     */
    void showPrizeFooter(List<PrizeTicket> prizes) {
        // The hint is the own_prize_field format filled with 5 minus the number of prizes, so 2
        // prizes give 3.
        String emptyHint = String.format(context.getResources().getString(R.string.own_prize_field), 5 - prizes.size());
        TextView tv = (TextView) footerView.findViewById(R.id.empty_list_view_text);
        tv.setTextColor(Color.RED);
        tv.setText(emptyHint);
        // Only an empty list makes the footer 250 px tall; otherwise it keeps its current size.
        if (prizes.size() == 0) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
            if (params != null) {
                params.height = 250;
            } else if (listView.getLayoutParams() != null) {
                params = new AbsListView.LayoutParams(listView.getLayoutParams().width, 250);
            }
            footerView.setLayoutParams(params);
        }
        listView.addFooterView(footerView);
    }

    /**
     * 开关灯饰
     *
     * @param lighting 是否发亮
     */
    private void setLampsLit(boolean lighting) {
        // lampsLit makes both directions do nothing when the lamps are already in the requested
        // state, so refreshStatus can call this on every refresh.
        if (lighting) {
            if (!lampsLit) {
                headLamp.setImageResource(R.drawable.guagua_yellow_light);
                bodyLamp.setImageResource(R.drawable.guagua_RVB_light);
                heartLamp.setImageResource(R.drawable.guagua_star_light);
                starLamp.setImageResource(R.drawable.guagua_blue_light);
                ringLamp.setImageResource(R.drawable.guagua_green_light);
                treeLamp.setImageResource(R.drawable.guagua_light_1);
                gemLamp.setImageResource(R.drawable.guagua_light_2);
                fishLamp.setImageResource(R.drawable.guagua_red_light);
                for (int i = 0; i < leftLights.length; i++) {
                    // Only even-indexed left lights change; odd ones keep their image.
                    if ((i & 1) == 0) {
                        leftLights[i].setImageResource(R.drawable.guagua_light_10);
                    }
                }
                lampsLit = true;
            }
        } else if (lampsLit) {
            headLamp.setImageResource(R.drawable.guagua_frame_6);
            bodyLamp.setImageResource(R.drawable.guagua_frame_1);
            heartLamp.setImageResource(R.drawable.guagua_frame_3);
            starLamp.setImageResource(R.drawable.guagua_frame_10);
            ringLamp.setImageResource(R.drawable.guagua_frame_8);
            treeLamp.setImageResource(R.drawable.icon_type_left);
            gemLamp.setImageResource(R.drawable.icon_type_right);
            fishLamp.setImageResource(R.drawable.guagua_frame_4);
            for (int i = 0; i < leftLights.length; i++) {
                if ((i & 1) == 0) {
                    leftLights[i].setImageResource(R.drawable.guagua_small_3);
                }
            }
            lampsLit = false;
        }
    }

    /**
     * 除lampsLit之外，所有状态初始化
     */
    final void resetState() {
        // 重置各种标记
        stopped = false;
        // Puts a draw's counters back to the start: stepSize 2 and maxRound 10 set the opening
        // chase speed, and scrollOffset 0 puts the light on the first entry. The old GifDrawTask
        // also stops receiving frames.
        tickCount = 0;
        scrollOffset = 0;
        stepCount = 0;
        maxRound = 10;
        stepSize = 2;
        if (gifDrawable != null) {
            FrameTicker.getInstance().removeListener(gifDrawable);
        }
    }

    void postDrawResult() {
        // Posting lets the LightStepRunnable that calls this return before the result runs.
        handler.post(new DrawResultRunnable(this));
    }

    /**
     * 切换至中奖
     *
     * @param refresh 是否刷新
     */
    @SuppressLint("NewApi")
    private void refreshList(boolean refresh) {
        // refresh true, from onCreate, shows the empty footer with emptyHint; false removes the
        // footer before the all-prizes list is shown.
        if (!refresh) {
            listView.removeFooterView(footerView);
        } else {
            showEmptyFooter(emptyHint);
        }
        rightTabSelected = false;
        leftTab.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.guagua_tab_l_off, context));
        leftTab.setTextColor(Color.GRAY);
        rightTab.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.guagua_tab_r_on, context));
        rightTab.setTextColor(Color.BLACK);
        // An answered but empty list shows winHint in the footer. With no answer yet and refresh
        // false, a PrizeRecordAdapter with mine false is set, and ListAdapterSourceImpl gives it
        // an empty list.
        if (allListAdapter != null) {
            if (allListAdapter.getCount() != 0) {
                listView.setAdapter(allListAdapter);
            } else {
                showEmptyFooter(winHint);
            }
        } else {

            if (!refresh) {
                listView.setAdapter(new PrizeRecordAdapter(this, listAdapterTask, false));
            }
        }
    }

    /**
     * 刷新状态
     */
    final void refreshStatus() {

        // Does nothing until the user is logged in and the lottery info has arrived.
        if (UserUtils.isLogin() && sweepInfo != null) {
            if (sweepInfo.points >= 0) {
                countLabel.setText(String.valueOf(sweepInfo.points));
            } else {
                countLabel.setText("0");
            }
            // After a win, the rule label and rule button are hidden, the draw button text changes
            // and the lamps go dark; with no wins the lamps light up. A negative winCount changes
            // nothing.
            if (sweepInfo.winCount > 0) {
                ruleLabel.setVisibility(View.GONE);
                ruleButton.setVisibility(View.GONE);
                drawCountView.setText(R.string.main_prize);
                setLampsLit(false);
            } else if (sweepInfo.winCount == 0) {
                setLampsLit(true);
            }
        }
    }

    /**
     * 开始抽奖
     */
    final void onDrawRequested() {

        // A draw needs a login, lottery info with at least 10 points and no draw already running.
        // When points are short, the prompt depends on whether the user has won before.
        if (UserUtils.isLogin()) {
            // 抽奖需10点
            if (sweepInfo != null && sweepInfo.points >= 10) {
                if (idle) {
                    // idle goes false before the request is sent, so repeated taps cannot start a
                    // second draw; a failed answer or DrawResultRunnable sets it back.
                    idle = false;
                    rewardClient.requestDraw();
                    // Clears the previous draw's result: its top light is hidden and its left
                    // light goes back to the dim image for its even or odd index.
                    if (selectedIndex != -1) {
                        topLights[selectedIndex].setVisibility(View.GONE);
                        if ((selectedIndex & 1) == 0) {
                            leftLights[selectedIndex].setImageResource(R.drawable.guagua_small_3);
                        } else {
                            leftLights[selectedIndex].setImageResource(R.drawable.guagua_small_1);

                        }
                    }
                    resetState();
                    // The new GifDrawTask starts feeding frames to accumulateStep; resetState has
                    // just removed the previous one.
                    gifDrawable = new GifDrawTask(this);
                    FrameTicker.getInstance().addListener(gifDrawable);
                }
            } else if (sweepInfo != null) {
                if (sweepInfo.winCount > 0) {
                    showLoginPrompt(2);
                } else {
                    showLoginPrompt(1);
                }
            }
        } else {
            showLoginPrompt(0);
        }
    }

    /**
     * 打开规则WebView
     */
    private void openRuleWebView() {

        // Nothing opens when the lottery info or its rule URL is missing.
        if (sweepInfo != null && sweepInfo.ruleUrl != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", sweepInfo.ruleUrl);
            startActivity(intent);
        }
    }

    /**
     * 抽奖结果提示
     */
    void showPrizeDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText("提示");
        if (!UserUtils.isLogin()) {
            dialog.setMessage(R.string.sweepstake_message_0);
            dialog.setPositiveButton(R.string.ok, new PrizeLoginConfirmListener(this));
            dialog.setNegativeButton(R.string.cancel, new PrizeLoginCancelListener(this));
        } else if (sweepInfo.winCount == 0) {
            dialog.setMessageText(sweepInfo.tips.get("100").content);
            dialog.setNegativeButton(R.string.sweepstake_view_prize, new PrizeDialogListener(this));
        } else {
            dialog.setMessageText(sweepInfo.tips.get("100").content);
            dialog.setNegativeButton(R.string.sweepstake_view_prize, new WonPrizeDialogListener(this));
        }
        dialog.show();
    }

    void stopLights() {
        stopped = true;
    }

    void resetIdle() {
        idle = true;
    }

    /**
     * 切换至我的奖品
     */
    void switchToMyPrizes() {
        // The footer is removed first because showPrizeFooter adds it again.
        listView.removeFooterView(footerView);
        rightTabSelected = true;
        leftTab.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.guagua_tab_r_on, context));
        leftTab.setTextColor(Color.BLACK);
        rightTab.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.guagua_tab_l_off, context));
        rightTab.setTextColor(Color.GRAY);
        if (myListAdapter != null) {
            listView.setAdapter(myListAdapter);
            // Reached only after a prize-list answer, which sets myListAdapter and ticketList
            // together.
            showPrizeFooter(ticketList);
        } else {
            listView.setAdapter(new PrizeRecordAdapter(this, listAdapterTask, true));
        }
    }

    void switchToAllPrizes() {
        refreshList(false);
    }

    /**
     * 点击事件
     * <p/>
     * v 点击的视图
     */
    @Override
    public void onClick(View view) {
        // Opening the rules is ignored while a draw runs; the draw button's own checks are in
        // onDrawRequested.
        switch (view.getId()) {
            case R.id.sweep_stake_button:
                // 点击抽奖按钮
                onDrawRequested();
                break;
            case R.id.check_rule_button:
                // 点击详细规则按钮
                if (idle) {
                    openRuleWebView();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        context = this;
        setContentView(R.layout.activity_sweep_stake);

        // 从房间进入时暂停房间音频
        Intent intent = getIntent();
        if (intent != null) {
            isFromRoomStart = intent.getBooleanExtra("isFromRoomStart", false);
        }
        // When opened from a room, the room's audio is paused here and resumed in onDestroy.
        if (isFromRoomStart && RtpMobilePlayer.getInstance() != null
                && RtpMobilePlayer.getInstance().getAudio() != null) {
            RtpMobilePlayer.getInstance().getAudio().setAudioPause(true);
        }

        listView = (ListView) this.findViewById(R.id.prize_list_view);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_list_header_guagua, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.inc_empty_list_view, null);
        lotteryContainer = (LinearLayout) v.findViewById(R.id.sweep_stake_top);
        int wd = DisplayUtil.getScreenWidth();
        // The lottery area becomes a square as wide as the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wd, wd);
        lotteryContainer.setLayoutParams(params);
        listView.addHeaderView(v);

        emptyHint = getResources().getString(R.string.own_prize_empty);
        winHint = getResources().getString(R.string.sweepstake_message_4);
        rewardClient = new VipInfoRequester(toString());
        pushListenerA = new PushListenerA(this);
        pushListenerB = new PushListenerB(this);
        pushListenerC = new PushListenerC(this);
        EventBusManager.getInstance().register(pushListenerA);
        EventBusManager.getInstance().register(pushListenerC);
        EventBusManager.getInstance().register(pushListenerB);

        // Both requests go out after the listeners are registered.
        rewardClient.requestSweepInfo();
        rewardClient.requestPrizeList();
        // Must exist before refreshList and the tab methods, which may pass it to
        // PrizeRecordAdapter.
        listAdapterTask = new ListAdapterSourceImpl(this);
        countLabel = (TextView) v.findViewById(R.id.sweep_stake_total_count);
        topLights = new ImageView[16];
        // Entries 0 to 7 take ids 1 to 8 and entries 8 to 15 take ids 16 down to 9;
        // LightStepRunnable walks the lights in this index order.
        topLights[0] = (ImageView) v.findViewById(R.id.guagua_small_1);
        topLights[1] = (ImageView) v.findViewById(R.id.guagua_small_2);
        topLights[2] = (ImageView) v.findViewById(R.id.guagua_small_3);
        topLights[3] = (ImageView) v.findViewById(R.id.guagua_small_4);
        topLights[4] = (ImageView) v.findViewById(R.id.guagua_small_5);
        topLights[5] = (ImageView) v.findViewById(R.id.guagua_small_6);
        topLights[6] = (ImageView) v.findViewById(R.id.guagua_small_7);
        topLights[7] = (ImageView) v.findViewById(R.id.guagua_small_8);
        topLights[8] = (ImageView) v.findViewById(R.id.guagua_small_16);
        topLights[9] = (ImageView) v.findViewById(R.id.guagua_small_15);
        topLights[10] = (ImageView) v.findViewById(R.id.guagua_small_14);
        topLights[11] = (ImageView) v.findViewById(R.id.guagua_small_13);
        topLights[12] = (ImageView) v.findViewById(R.id.guagua_small_12);
        topLights[13] = (ImageView) v.findViewById(R.id.guagua_small_11);
        topLights[14] = (ImageView) v.findViewById(R.id.guagua_small_10);
        topLights[15] = (ImageView) v.findViewById(R.id.guagua_small_9);

        // Looked up on the activity content rather than the header, in the same index order as
        // topLights, so selectedIndex addresses the matching entry in both arrays.
        leftLights = new ImageView[16];
        leftLights[0] = (ImageView) findViewById(R.id.guagua_small_1x);
        leftLights[1] = (ImageView) findViewById(R.id.guagua_small_2x);
        leftLights[2] = (ImageView) findViewById(R.id.guagua_small_3x);
        leftLights[3] = (ImageView) findViewById(R.id.guagua_small_4x);
        leftLights[4] = (ImageView) findViewById(R.id.guagua_small_5x);
        leftLights[5] = (ImageView) findViewById(R.id.guagua_small_6x);
        leftLights[6] = (ImageView) findViewById(R.id.guagua_small_7x);
        leftLights[7] = (ImageView) findViewById(R.id.guagua_small_8x);
        leftLights[8] = (ImageView) findViewById(R.id.guagua_small_16x);
        leftLights[9] = (ImageView) findViewById(R.id.guagua_small_15x);
        leftLights[10] = (ImageView) findViewById(R.id.guagua_small_14x);
        leftLights[11] = (ImageView) findViewById(R.id.guagua_small_13x);
        leftLights[12] = (ImageView) findViewById(R.id.guagua_small_12x);
        leftLights[13] = (ImageView) findViewById(R.id.guagua_small_11x);
        leftLights[14] = (ImageView) findViewById(R.id.guagua_small_10x);
        leftLights[15] = (ImageView) findViewById(R.id.guagua_small_9x);

        // GifCallbackImpl blinks these in odd and even halves.
        frameLights = new ImageView[20];
        frameLights[0] = (ImageView) v.findViewById(R.id.guagua_frame_5);
        frameLights[1] = (ImageView) v.findViewById(R.id.guagua_frame_12);
        frameLights[2] = (ImageView) v.findViewById(R.id.guagua_frame_13);
        frameLights[3] = (ImageView) v.findViewById(R.id.guagua_frame_14);
        frameLights[4] = (ImageView) v.findViewById(R.id.guagua_frame_15);
        frameLights[5] = (ImageView) v.findViewById(R.id.guagua_frame_25);
        frameLights[6] = (ImageView) v.findViewById(R.id.guagua_frame_26);
        frameLights[7] = (ImageView) v.findViewById(R.id.guagua_frame_27);
        frameLights[8] = (ImageView) v.findViewById(R.id.guagua_frame_33);
        frameLights[9] = (ImageView) v.findViewById(R.id.guagua_frame_32);
        frameLights[10] = (ImageView) v.findViewById(R.id.guagua_frame_31);
        frameLights[11] = (ImageView) v.findViewById(R.id.guagua_frame_30);
        frameLights[12] = (ImageView) v.findViewById(R.id.guagua_frame_29);
        frameLights[13] = (ImageView) v.findViewById(R.id.guagua_frame_25x);
        frameLights[14] = (ImageView) v.findViewById(R.id.guagua_frame_26x);
        frameLights[15] = (ImageView) v.findViewById(R.id.guagua_frame_12x);
        frameLights[16] = (ImageView) v.findViewById(R.id.guagua_frame_13x);
        frameLights[17] = (ImageView) v.findViewById(R.id.guagua_frame_14x);
        frameLights[18] = (ImageView) v.findViewById(R.id.guagua_frame_15x);
        frameLights[19] = (ImageView) v.findViewById(R.id.guagua_frame_5x);

        headLamp = (ImageView) findViewById(R.id.guagua_frame_2);
        bodyLamp = (ImageView) findViewById(R.id.guagua_frame_9);
        heartLamp = (ImageView) findViewById(R.id.guagua_frame_17);
        starLamp = (ImageView) findViewById(R.id.guagua_frame_37);
        ringLamp = (ImageView) findViewById(R.id.guagua_frame_6x);
        treeLamp = (ImageView) findViewById(R.id.guagua_frame_30x);
        gemLamp = (ImageView) findViewById(R.id.guagua_frame_22x);
        fishLamp = (ImageView) findViewById(R.id.guagua_frame_34x);

        ruleLabel = (TextView) v.findViewById(R.id.timer_count_down);
        ruleButton = (Button) v.findViewById(R.id.check_rule_button);
        drawCountView = (TextView) v.findViewById(R.id.sweep_stake_button_text);
        ruleButton.setOnClickListener(this);
        // With no lottery info yet this does nothing; PushListenerA calls it again when the answer
        // comes.
        refreshStatus();

        drawButton = (Button) v.findViewById(R.id.sweep_stake_button);
        drawButton.setOnClickListener(this);

        handler = new Handler();
        // Up to 10 simultaneous streams on the music audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        player = MediaPlayer.create(this, R.raw.guagua_now_light);
        player.setLooping(true);
        soundStart = soundPool.load(context, R.raw.guagua_start, 1);
        soundEnd = soundPool.load(context, R.raw.guagua_end, 1);
        // This frame listener runs for the whole life of the screen, unlike GifDrawTask, which
        // only runs during a draw.
        gifCallback = new GifCallbackImpl(this);
        FrameTicker.getInstance().addListener(gifCallback);
        player.start();

        leftTab = (TextView) v.findViewById(R.id.sweep_stake_tab_no_right);
        rightTab = (TextView) v.findViewById(R.id.sweep_stake_tab_right);
        // The list starts empty with the empty-prize hint until the prize lists arrive.
        refreshList(true);
        leftTab.setOnClickListener(new LeftTabListener(this));
        rightTab.setOnClickListener(new RightTabListener(this));
        // Sets the counters for the first draw; gifDrawable is still null here.
        resetState();
        setRightButtonImage(R.drawable.btn_rule);
        setTitle(R.string.title_sweep_stake);
        Banner.reset();
    }

    @Override
    protected void onDestroy() {

        DisplayUtil.clearDrawableCache();
        // Frame listeners, the countdown and queued posts are all stopped before the sound objects
        // are released, so no queued step plays a released SoundPool.
        FrameTicker.getInstance().removeListener(gifCallback);
        if (gifDrawable != null) {
            FrameTicker.getInstance().removeListener(gifDrawable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (isFromRoomStart && RtpMobilePlayer.getInstance() != null
                && RtpMobilePlayer.getInstance().getAudio() != null) {
            RtpMobilePlayer.getInstance().getAudio().setAudioPause(false);
        }
        super.onDestroy();
        player.stop();
        player.release();
        soundPool.release();

        EventBusManager.getInstance().unregister(pushListenerC);
        EventBusManager.getInstance().unregister(pushListenerA);
        EventBusManager.getInstance().unregister(pushListenerB);
    }

    @Override
    public void onLeftBtnClick(View v) {
        // Back is ignored while a draw runs.
        if (idle) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // 确保背景音效在播放，无法恢复时重新创建
        if (!player.isPlaying()) {
            player.start();
        }

        if (!player.isPlaying()) {
            player = MediaPlayer.create(this, R.raw.guagua_now_light);
            player.setLooping(true);
            player.start();
        }

        super.onResume();

        DisplayUtil.showFloatView(context, false);
        rewardClient.requestPoints();
        fromResume = true;
        PlayStateManager.getInstance().refresh();
        fromResume = false;
        PlayStateManager.getInstance().refresh();
        refreshStatus();
    }

    @Override
    public void onRightBtnClick(View v) {
        if (idle) {
            fromResume = true;
            PlayStateManager.getInstance().paused = true;
            openRuleWebView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume restarts the background sound, creating a new player when needed.
        player.stop();
    }

    /** The lottery state and points answers of this screen. */
    public static final class PushListenerA {
        private final SweepStakeActivity a;

        PushListenerA(SweepStakeActivity a) {
            this.a = a;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventSweep(SweepResolve r) {
            // Draw answers are left to PushListenerC; answers with another tag, or that failed,
            // are dropped.
            if (r.draw || !a.toString().equals(r.getTag()) || !r.isSuccess()) return;
            // A full answer replaces the info. A points-only answer copies just the points, and
            // only when info already exists.
            if (!r.pointsOnly) a.sweepInfo = r.info;
            else if (a.sweepInfo != null) a.sweepInfo.points = r.info.points;
            a.refreshStatus();
        }
    }

    /** The prize lists: the shown tab takes the new list. */
    public static final class PushListenerB {
        private final SweepStakeActivity a;

        PushListenerB(SweepStakeActivity a) {
            this.a = a;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventPrizes(PrizeListResolve r) {
            // Both adapters are rebuilt on every answer, and the selected tab is redrawn with
            // them.
            if (!a.toString().equals(r.getTag()) || !r.isSuccess()) return;
            a.ticketList = r.mine;
            a.myListAdapter = new PrizeListAdapter(a, r.mine, true);
            a.allListAdapter = new PrizeListAdapter(a, r.all, false);
            if (a.rightTabSelected) a.switchToMyPrizes();
            else a.switchToAllPrizes();
        }
    }

    /** The draw answer: the lights run down to the server's prize; a refusal is shown and the draw ends. */
    public static final class PushListenerC {
        private final SweepStakeActivity a;

        PushListenerC(SweepStakeActivity a) {
            this.a = a;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventDraw(SweepResolve r) {
            // Only draw answers carrying this screen's tag are taken.
            if (!r.draw || !a.toString().equals(r.getTag())) return;
            if (r.isSuccess()) {
                a.sweepInfo = r.info;
                // The chosen index only takes effect once the countdown ends, so the light runs
                // for at least countDownMs before stopping.
                a.selectedIndex = r.index;
                a.startCountDown();
            } else {
                // A refused draw removes the frame task through resetState and frees the draw
                // button; no light was chosen, so none needs stopping.
                a.showToast(r.getMessage());
                a.resetState();
                a.resetIdle();
            }
        }
    }

    static class LoginConfirmListener implements DialogInterface.OnClickListener {
        final SweepStakeActivity a;

        LoginConfirmListener(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            a.startActivity(new Intent(a, LoginActivity.class));
        }
    }

    static class LoginCancelListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is not kept; cancel only dismisses the dialog.
         */
        LoginCancelListener(SweepStakeActivity a) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static final class PrizeLoginConfirmListener extends LoginConfirmListener {
        PrizeLoginConfirmListener(SweepStakeActivity a) {
            super(a);
        }
    }

    static final class PrizeLoginCancelListener extends LoginCancelListener {
        PrizeLoginCancelListener(SweepStakeActivity a) {
            super(a);
        }
    }

    /** "View prize": the user's own prizes. */
    static class PrizeDialogListener implements DialogInterface.OnClickListener {
        final SweepStakeActivity a;

        PrizeDialogListener(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            a.switchToMyPrizes();
        }
    }

    static final class WonPrizeDialogListener extends PrizeDialogListener {
        WonPrizeDialogListener(SweepStakeActivity a) {
            super(a);
        }
    }

    static final class LeftTabListener implements View.OnClickListener {
        private final SweepStakeActivity a;

        LeftTabListener(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onClick(View v) {
            // The left tab shows the user's own prizes and the right tab shows all prizes.
            a.switchToMyPrizes();
        }
    }

    static final class RightTabListener implements View.OnClickListener {
        private final SweepStakeActivity a;

        RightTabListener(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onClick(View v) {
            a.switchToAllPrizes();
        }
    }

    /** The prizes a list shows before its answer came: the user's own when known. */
    public interface ListAdapterSource {
        List<PrizeTicket> getTickets(boolean mine);
    }

    static final class ListAdapterSourceImpl implements ListAdapterSource {
        private final SweepStakeActivity a;

        ListAdapterSourceImpl(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public List<PrizeTicket> getTickets(boolean mine) {
            // Never returns null: a new empty list is returned when all prizes are asked for or
            // own tickets are not yet known.
            return mine && a.ticketList != null ? a.ticketList : new ArrayList<PrizeTicket>();
        }
    }

    /** The lights' running time: at its end they stop on the prize the server chose. */
    static final class LightCountDownTimer extends CountDownTimer {
        private final SweepStakeActivity a;

        LightCountDownTimer(SweepStakeActivity a) {
            // Runs for countDownMs, 10000 ms, with one-second ticks that do nothing; only onFinish
            // has an effect.
            super(a.countDownMs, 1000);
            this.a = a;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // From now on, the next step that reaches selectedIndex ends the chase; with 16
            // positions, it stops within at most 16 more steps.
            a.pendingStop = true;
        }
    }

    /** Each frame of a draw counts towards the lights' next step. */
    static final class GifDrawTask implements FrameCallback {
        private final SweepStakeActivity a;

        GifDrawTask(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onFrame() {
            a.accumulateStep();
        }
    }

    /** One step of the running light; once a stop is pending it ends on the chosen prize. */
    static final class LightStepRunnable implements Runnable {
        private final SweepStakeActivity a;

        LightStepRunnable(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void run() {
            // Steps queued before stopLights do nothing.
            if (a.stopped) return;
            a.topLights[a.scrollOffset].setVisibility(View.GONE);
            // Wraps around the ring: offset 15 moves to 0.
            a.scrollOffset = (a.scrollOffset + 1) % a.topLights.length;
            a.topLights[a.scrollOffset].setVisibility(View.VISIBLE);
            a.tickCount++;
            a.soundPool.play(a.soundStart, 1, 1, 0, 0, 1);
            // Stopping needs both the countdown's end and the light on the chosen index; otherwise
            // the chase goes on.
            if (a.pendingStop && a.scrollOffset == a.selectedIndex) {
                a.stopLights();
                a.clearPendingStop();
                a.postDrawResult();
            }
        }
    }

    /** The end of a draw: the prize's light, the new points and the result dialog. */
    static final class DrawResultRunnable implements Runnable {
        private final SweepStakeActivity a;

        DrawResultRunnable(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void run() {
            // The won prize's left light stays lit until the next draw, which dims it in
            // onDrawRequested.
            a.leftLights[a.selectedIndex].setImageResource(R.drawable.guagua_light_10);
            a.soundPool.play(a.soundEnd, 1, 1, 0, 0, 1);
            // Frames stop feeding accumulateStep, and the prize list is requested again so the new
            // prize can appear.
            FrameTicker.getInstance().removeListener(a.gifDrawable);
            a.resetIdle();
            a.refreshStatus();
            a.rewardClient.requestPrizeList();
            a.showPrizeDialog();
        }
    }

    /** Blinks the frame lights, odd and even in turn, about every half second. */
    static final class GifCallbackImpl implements FrameCallback {
        private final SweepStakeActivity a;
        private int frames;

        GifCallbackImpl(SweepStakeActivity a) {
            this.a = a;
        }

        @Override
        public void onFrame() {
            // Acts only on every 25th frame, and frames / 25 % 2 alternates: frame 25 gives 1, so
            // odd lights show, and frame 50 gives 0, so even lights show.
            if (++frames % 25 != 0) return;
            final int lit = frames / 25 % 2;
            // The change is posted to the handler created in onCreate, so the views are changed on
            // that handler's thread.
            a.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < a.frameLights.length; i++)
                        a.frameLights[i].setVisibility((i & 1) == lit ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }
}
