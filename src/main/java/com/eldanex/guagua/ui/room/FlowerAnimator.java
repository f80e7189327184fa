/*
 * Animates a flower image from the send-flower button to the centre of the video area and queues
 * repeated requests. play raises a pending counter and starts playback only when nothing is
 * running. Each animation end lowers the counter and then either plays again or removes the shared
 * ImageView. The screen coordinates are computed once and then reused.
 */
package com.eldanex.guagua.ui.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.eldanex.community.R;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.anim.BezierAnimation;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

/**
 * 礼物特效管理类
 */
public class FlowerAnimator {
    /**
     * Both arrays are filled on the first computeLocations call. If either view is missing at that
     * point, they stay at zero and are not computed again, because they are no longer null.
     */
    public int[] buttonLocation = null;
    public int[] videoLocation = null;

    private ImageView flowerView;
    /**
     * Number of requested plays that have not finished, counting the one in progress.
     */
    private int pendingCount = 0;

    /**
     * 计算view的坐标
     *
     * @param activity
     */
    public void computeLocations(BaseRoomActivity activity) {
        if (buttonLocation == null || videoLocation == null) {
            buttonLocation = new int[2];
            videoLocation = new int[2];
            View v = activity.findViewById(R.id.btnSendFlower);
            View v2 = activity.findViewById(R.id.videoViewGroup);
            if (v != null && v2 != null) {
                // 如果存在 直接获取坐标
                v.getLocationOnScreen(buttonLocation);
                v2.getLocationOnScreen(videoLocation);
                videoLocation[0] += v2.getWidth() / 2;
                videoLocation[1] += v2.getHeight() / 2;
            }
        }
    }

    public void play(final BaseRoomActivity activity) {
        // Example: three quick calls raise the count to 3; only the first call starts playback,
        // and the end listener replays twice more.
        pendingCount++;
        if (pendingCount > 1) {
            return;
        }
        playAnimation(activity);
    }

    private void playAnimation(final BaseRoomActivity activity) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gg_room_anim_flower);
        } catch (Exception e) {
            Logger.error(e);
        }

        if (bm == null) {
            return;
        }

        /** 对点坐标 */
        computeLocations(activity);

        final ViewGroup rootLayout = (ViewGroup) activity.findViewById(R.id.room_root_layout);
        // The view is created once for a run of queued plays and reused for each replay; it is
        // removed when the count reaches zero.
        if (flowerView == null && rootLayout != null) {
            flowerView = new ImageView(activity);
            flowerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            flowerView.setImageBitmap(bm);

            rootLayout.addView(flowerView);
        }

        // The start point centres the bitmap horizontally at its 1.5x starting scale and places it
        // one scaled bitmap height above the button's top.
        float beginX, beginY, endX, endY;
        // 开始坐标
        beginX = UiUtils.getScreenWidth() / 2 - (bm.getWidth() * 1.5f / 2);
        beginY = buttonLocation[1] - bm.getHeight() * 1.5f;

        // 结束坐标
        endX = videoLocation[0];
        endY = videoLocation[1];

        // 透明度动画
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);

        // 缩放动画
        ScaleAnimation scale = new ScaleAnimation(1.5f, 0.2f, 1.5f, 0.2f);
        scale.setDuration(1000);
        // The scale and the path both begin after the 300 ms fade-in, so one play lasts 1300 ms.
        scale.setStartOffset(300);

        // 贝塞尔曲线动画
        ArrayList<PointF> list = new ArrayList<PointF>();
        list.add(new PointF(beginX, beginY));
        // The control point lies halfway between endX and the right screen edge, a fifth of beginY
        // below the end point; e.g. width 1080, endX 540, beginY 1500 and endY 400 give (810,
        // 700).
        list.add(new PointF((UiUtils.getScreenWidth() - endX) / 2.0f + endX, beginY / 5.0f + endY));
        list.add(new PointF(endX, endY));

        BezierAnimation bezier = new BezierAnimation(list);
        bezier.setDuration(1000);
        bezier.setStartOffset(300);

        // 合并动画
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        set.addAnimation(bezier);

        flowerView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end consumes one request; if requests remain, the bitmap is decoded again
                // and the same view replays.
                pendingCount--;
                if (pendingCount <= 0) {
                    // 释放
                    rootLayout.removeView(flowerView);
                    flowerView = null;
                } else {
                    playAnimation(activity);
                }
            }
        });
    }
}
