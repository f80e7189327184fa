/*
 * Spawns music-note images that fly along random curves inside this layout and are removed when
 * their flight ends. start() adds one note and queues handler message 0, which adds another note
 * and requeues itself every 2000 ms until stop() clears the queue. Each note runs a 3000 ms
 * animator whose PointF values come from BezierEvaluator and which NoteUpdateListener applies to
 * the view. The running flag outlives detaching, so reattaching resumes the loop.
 */
package com.eldanex.live.sdk.musicnote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;

import java.util.Random;

/**
 * This view creates floating note views, then you can call start() or stop() methods to control.
 */
public class FavorLayout extends RelativeLayout {

    /**
     * Shared by all notes: 120x120 px at the bottom center; the animator's setX/setY calls then
     * override this placement.
     */
    private RelativeLayout.LayoutParams noteLayoutParams;
    private Drawable[] noteDrawables;
    /**
     * Each message 0 adds a note and posts the next, so with 3000 ms flights consecutive notes
     * overlap for 1000 ms.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == 0){
    			addNote();
    			Message m = handler.obtainMessage();
    			m.what = 0;
    			handler.sendMessageDelayed(m, 2000);
    		}
    	}
    };
    private Random random = new Random();
    //计算路径点所用的宽高
    private int height = 100;
    private int width = 100;
    /**
     * 是否在进行飞动画
     */
    private volatile boolean running = false;

    public FavorLayout(Context context) {
        super(context);
        initView();
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initView() {
        noteLayoutParams = new RelativeLayout.LayoutParams(120, 120);
        noteLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        noteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        noteDrawables = new Drawable[2];
        Drawable note1 = getResources().getDrawable(R.drawable.music_note_1);
        Drawable note2 = getResources().getDrawable(R.drawable.music_note_2);
        noteDrawables[0] = note1;
        noteDrawables[1] = note2;
        width = AppUtils.dpToPx(getContext(), 40);
        height = AppUtils.dpToPx(getContext(), 48);
    }

    private class RemoveOnEndListener extends AnimatorListenerAdapter{
        private View view;

        public RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            FavorLayout.this.removeView(view);
        }
    }

    /**
     *生成一个唱歌图标
     */
    public void addNote(){
        ImageView noteImageView = new ImageView(getContext());
        int index = random.nextInt(noteDrawables.length);
        noteImageView.setImageDrawable(noteDrawables[index]);
        noteImageView.setLayoutParams(noteLayoutParams);
        // RemoveOnEndListener detaches the view when its animator set ends.
        addView(noteImageView);
        Animator animator = createAnimator(noteImageView);
        animator.addListener(new RemoveOnEndListener(noteImageView));
        animator.start();
    }
    /**
     * 动画
     */
    private Animator createAnimator(View view){
        ValueAnimator animator = createValueAnimator(view);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    /**
     * 生成控制点
     * @param division 作为除数控制高度
     */
    private PointF randomControlPoint(int division){
        // Recomputed on each call; width/3 bounds nextInt, so width must be at least 3 px or
        // nextInt throws.
        width = AppUtils.dpToPx(getContext(), 40);
        height = AppUtils.dpToPx(getContext(), 48);
        PointF pointF = new PointF();
        // With width 120 px, division 2 gives x in -40..-1, otherwise -20..19.
        if (division==2){
            pointF.x = random.nextInt(width/3)-40;
        }else{
            pointF.x = random.nextInt(width/3)-20;
        }
        // The random draw is divided as an int: with height 144, division 2 gives y 0..71 and
        // division 1 gives 0..143.
        pointF.y = random.nextInt(height > 0 ? height : 100)/division;
        return pointF;
    }

    public PointF getTargetPoint(boolean start){
        PointF pointF = new PointF();
        // Start is two thirds across and height px below this layout's top; the end lies on the
        // top edge with x from -50 to width-51.
        if (start){
            pointF.x = width*2/3;
            pointF.y = height;
        }else{
            pointF.x = random.nextInt(width)-50;
            pointF.y = 0;
        }
        return pointF;
    }


    /**
     * 该动画的核心代码
     */
    private ValueAnimator createValueAnimator(View view){
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(randomControlPoint(2), randomControlPoint(1)), getTargetPoint(true), getTargetPoint(false));
        animator.addUpdateListener(new NoteUpdateListener(view));
        animator.setTarget(view);
        animator.setDuration(3000);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        return animator;
    }

    /**
     * 开始播放动画
     */
    public void start(){
    	Log.i("guo", "start.................................");
    	synchronized (String.class) {
    		running = true;
            addNote();
            Message m = handler.obtainMessage();
    	    m.what = 0;
    	    handler.sendMessageDelayed(m, 2000);
		}
    }

    /**
     * 结束飞动画
     */
    public void stop(){
    	Log.i("guo", "end..............................");
    	synchronized (String.class) {
    		running = false;
    		// A null token clears every pending message, ending the loop; notes already in flight
    		// finish and remove themselves.
    		handler.removeCallbacksAndMessages(null);
		}
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Dropping message 0 first leaves one pending loop message; the first new note comes
            // after 2000 ms.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the queue without resetting running, so onAttachedToWindow can restart it.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isRunning() {
        return running;
    }
}
