/*
 * Room-creation dialog that scrolls suggested room titles across a danmaku surface; tapping a
 * title copies it into the bottom view. The constructor registers with the event bus, requests
 * titles and prepares the danmaku view. onEventRoomTitle fills both pendingTitles and allTitles.
 * Once the dialog is shown, a Timer thread takes one title from pendingTitles per tick through
 * createDanmaku, refilling from allTitles when the queue is empty. Closing by button or back key
 * dismisses the dialog, which stops the timer and releases the view, then finishes the room in the
 * owning activity.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.CreateKTVRoomBottomViewPostion;
import com.eldanex.live.sdk.bean.KTVRoomTitleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateKtvRoomDialog extends Dialog implements View.OnClickListener {

    /**
     * Corner radius in pixels for title backgrounds, set in initDanmaku; static so the static
     * DanmakuCacheStuffer can read it.
     */
    private static float cornerRadius;
    private KTVRoomActivity roomActivity;
    private CreateKTVDialogBottomView bottomView;
    private DanmakuContext danmakuContext;
    private boolean danmakuOnScreen;
    /**
     * Shared by every drawBackground call; its colour and alpha are set again before each draw.
     */
    static final Paint bgPaint = new Paint();
    protected IDanmakuView danmakuView;
    /**
     * Titles still to show in the current pass: filled on the main thread by onEventRoomTitle and
     * drained on the timer thread, which is why it is a concurrent deque.
     */
    public LinkedBlockingDeque<KTVRoomTitleBean.DataBean> pendingTitles = new LinkedBlockingDeque<KTVRoomTitleBean.DataBean>();
    /**
     * Runs the scrolling task on its own background thread; cancelled in dismiss.
     */
    private Timer scrollTimer = new Timer();
    private TextView outTitleView;
    /**
     * Every title received so far, copied back into pendingTitles each time a pass runs out.
     */
    private List<KTVRoomTitleBean.DataBean> allTitles = new ArrayList<>();

    public CreateKtvRoomDialog(KTVRoomActivity activity, CreateRoomParamsListener createParams) {
        super(activity, R.style.li_create_room_dialog_style);
        roomActivity = activity;
        setContentView(R.layout.li_dialog_create_ktv_room);
        // Registered here and unregistered in onDetachedFromWindow, so both event handlers below
        // can receive events from before the title request onward.
        EventBusManager.getInstance().register(this);
        outTitleView = (TextView) findViewById(R.id.tv_out_title);
        ImageView closeRoom = (ImageView) findViewById(R.id.iv_close_room);
        danmakuView = (DanmakuSurfaceView) findViewById(R.id.sv_danmaku);
        bottomView = (CreateKTVDialogBottomView) findViewById(R.id.bottom_view);
        bottomView.setOnCreateRoomParams(createParams);
        bottomView.setRootDialog(this);
        closeRoom.setOnClickListener(this);
        LiveApi api = new LiveApi();
        api.getRoomTitle();
        // Needs danmakuView assigned above; initDanmaku skips all view setup when it is null.
        initDanmaku();
    }

    @Override
    public void show() {
        super.show();
        // Scrolling starts only after the dialog is visible; each show schedules another repeating
        // task on scrollTimer.
        startScrolling();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further title ticks. The view is then released and cleared, after which
        // createDanmaku returns null.
        if (scrollTimer!=null) {
            scrollTimer.cancel();
        }
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            Log.i("","dismiss");
            danmakuView = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        closeRoom();
    }

    /**
     * Dismisses first so the timer and danmaku view are stopped, then asks the activity to finish
     * the room; the back key and the close icon both end up here.
     */
    private void closeRoom() {
        dismiss();
        roomActivity.finishRoom();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_room) {
            closeRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomTitle(KTVRoomTitleBean event) {
        // The content JSON is parsed again into a KTVRoomTitleBean to reach the title list. A
        // non-empty list is appended to pendingTitles, allTitles and the bottom view, so a
        // repeated event duplicates titles in the rotation; on failure a quick toast is shown.
        if (event.isSuccess()) {
            Gson gson = new Gson();
            KTVRoomTitleBean contentJson = gson.fromJson(event.getContentJson().toString(), KTVRoomTitleBean.class);
            if (contentJson.getData() != null && contentJson.getData().size() > 0) {
                pendingTitles.addAll(contentJson.getData());
                allTitles.addAll(contentJson.getData());
                bottomView.setTitleDatas(contentJson.getData());
            }
        } else {
            ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBottomViewPostion(CreateKTVRoomBottomViewPostion event) {
        // Position 0 hides the outer title and the danmaku surface; 1 and 2 show both; any other
        // value leaves their visibility unchanged.
        if (event.postion==0) {
            outTitleView.setVisibility(View.GONE);
            danmakuView.setVisibility(View.GONE);
        }else if (event.postion==1) {
            outTitleView.setVisibility(View.VISIBLE);
            danmakuView.setVisibility(View.VISIBLE);
        }else if (event.postion==2) {
            outTitleView.setVisibility(View.VISIBLE);
            danmakuView.setVisibility(View.VISIBLE);
        }
    }
    protected void initDanmaku() {
        // 50 dp converted to pixels; used as the corner radius in
        // DanmakuCacheStuffer.drawBackground.
        cornerRadius = AppUtils.dpToPx(BaseApplication.getInstance(), 50);
        // 设置最大显示行数  4行
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        // 设置弹幕样式
        danmakuContext = DanmakuContext.create();
        // Duplicate merging is off, so the same title can scroll again on later passes; the custom
        // stuffer draws each title on a rounded translucent background.
        danmakuContext.setDanmakuStyle(0, 0.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.5f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuCacheStuffer(), null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40).setDanmakuTransparency(0.702f);
        if (danmakuView != null) {
            // The parser returns an empty Danmakus, so nothing is loaded up front; every item
            // arrives later through addDanmaku from the timer.
            BaseDanmakuParser parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            };
            // prepared starts playback once prepare completes; danmakuShown and drawingFinished
            // only set danmakuOnScreen.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                    danmakuOnScreen = false;
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    danmakuOnScreen = true;
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
            danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // When the tap covers several items, the last one's text becomes the bottom
                    // view's title and the click is consumed; with no item the method returns
                    // false.
                    BaseDanmaku m = danmakus.last();
                    if (null != m) {
                        bottomView.setTitle(m.text);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    return false;

                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    // Taps that hit no item go to onDanmakuViewTapped and are always consumed.
                    onDanmakuViewTapped();
                    return true;
                }
            });
            // Runs after the callback is set, so prepared can start the view.
            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * Draws each title as plain text over a translucent white rounded rectangle, with no outline.
     */
    private static class DanmakuCacheStuffer extends SpannedCacheStuffer {

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Set before super.measure so the measured size includes 6 dp of padding.
            danmaku.padding = AppUtils.dpToPx(BaseApplication.getInstance(), 6);
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // 禁用描边绘制
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {

            // setColor leaves alpha at zero, so setAlpha must follow to give a faint white fill at
            // 15 percent of AlphaValue.MAX.
            bgPaint.setColor(0xFFFFFF);
            bgPaint.setAlpha((int) (AlphaValue.MAX * 0.15));

            // The rectangle extends 6 dp past the text on each side. For example, if 6 dp is 18
            // px, left is 100 and paintWidth is 200, it spans x 82 to 318, from top to top plus
            // paintHeight.
            canvas.drawRoundRect(new RectF(left - AppUtils.dpToPx(BaseApplication.getInstance(), 6),
                            top,
                            left + danmaku.paintWidth + AppUtils.dpToPx(BaseApplication.getInstance(), 6),
                            top + danmaku.paintHeight),
                    cornerRadius, cornerRadius, bgPaint);
        }

    }


    /**
     * Empty hook called from onViewClick for taps on the surface outside any title.
     */
    public void onDanmakuViewTapped() {
    }

    public void startScrolling() {
        if (scrollTimer==null) {
            scrollTimer = new Timer();
        }
        // Every 1.1s show the next queued title; refill from all titles when the queue runs out
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. With titles A, B and C received, ticks at 0, 1.1 and
                // 2.2 s show A, B and C. At 3.3 s the deque is empty, so it is refilled from
                // allTitles and A shows again. Before any titles arrive, peek returns null and the
                // tick adds nothing.
                if (0 < pendingTitles.size()) {
                    if (pendingTitles.peek() != null) {
                        KTVRoomTitleBean.DataBean origin = pendingTitles.poll();
                        BaseDanmaku danmaku = createDanmaku(origin.getTitle());
                        if (danmaku != null) {
                            danmakuView.addDanmaku(danmaku);
                        }
                    }
                } else {
                    pendingTitles.addAll(allTitles);
                    if (pendingTitles.peek() != null) {
                        KTVRoomTitleBean.DataBean origin = pendingTitles.poll();
                        BaseDanmaku danmaku = createDanmaku(origin.getTitle());
                        if (danmaku != null) {
                            danmakuView.addDanmaku(danmaku);
                        }
                    }
                }
            }
        }, 0, 1100);
    }

    /**
     * Builds a right-to-left scrolling item timed 500 ms after the view's current time, so it
     * enters shortly after being added. Returns null if the factory yields none or dismiss has
     * cleared danmakuView; the timer skips null results.
     */
    private BaseDanmaku createDanmaku(String text) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return null;
        }
        danmaku.text = text;
        danmaku.padding = AppUtils.pxToDp(BaseApplication.getInstance(), 8);
        danmaku.priority = 1;
        danmaku.isLive = false;
        danmaku.setTime(danmakuView.getCurrentTime() + 500);
        danmaku.textSize = AppUtils.dpToPx(roomActivity, 15);
        // White at alpha 0xAA, with a fully transparent shadow colour.
        danmaku.textColor = 0xAAFFFFFF;
        danmaku.textShadowColor = 0x0;

        return danmaku;
    }


}
