/*
 * A text view that shows a gift count as "x" followed by the number and plays a shrinking scale
 * pop on each update. setNumber first tells the drawing listener the new number, then sets the
 * text, then starts the shared scale animation, whose end is passed to the SimpleAnimatorListener
 * so the owner can schedule the next number. The type field only controls whether setLastNumber
 * does anything.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnticipateOvershootInterpolator;

public class KTVGiftNumber extends AppCompatTextView {

	/**
	 * Created the first time it is needed and reused for every pop, so its listener is attached
	 * once.
	 */
	private AnimatorSet scaleAnimatorSet;
	private OnNumberDrawingListener numberDrawingListener;
	private SimpleAnimatorListener simpleAnimatorListener;
	/**
	 * Defaults to 101; setLastNumber acts only when this is 100.
	 */
	private int type = 101;

	public KTVGiftNumber(Context context) {
		super(context);
		init();
	}

	public KTVGiftNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnNumberDrawingListener(OnNumberDrawingListener listener) {
		numberDrawingListener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	private void init() {

	}

	private void playScaleAnimation() {

		if (null == scaleAnimatorSet) {
			// Scales both axes from 2.2 times normal size down to normal; the anticipate-overshoot
			// curve dips and overshoots around those end values.
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "scaleX", 2.2f, 1);
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleY", 2.2f, 1);

			scaleAnimatorSet = new AnimatorSet();
			scaleAnimatorSet.setDuration(400);
			scaleAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
			scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (null != simpleAnimatorListener) {
						// Passes null instead of the animation, so the receiving listener must not
						// rely on its argument.
						simpleAnimatorListener.onAnimationEnd(null);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			scaleAnimatorSet.play(anim1).with(anim2);
		}
		scaleAnimatorSet.start();
	}

	public void setNumber(int number) {

		Log.i("guo", "gift设置的number:" + number);
		if (null != numberDrawingListener) {
			// The listener runs before the text changes, so it sees each number just before it
			// appears.
			numberDrawingListener.onDrawing(number);
		}

		setNumberText(number);
		playScaleAnimation();

	}

	public void setLastNumber(int number) {
		// Notifies the listener and replays the pop without changing the text, and only for type
		// 100.
		if (type != 100) {
			return;
		}
		if (null != numberDrawingListener) {
			numberDrawingListener.onDrawing(number);
		}

		playScaleAnimation();

	}

	@SuppressLint("SetTextI18n")
	private void setNumberText(int number) {
		setText("x" + number);
	}

	/**
	 * An empty base, so owners override only the callbacks they need, such as onAnimationEnd.
	 */
	public static class SimpleAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	public SimpleAnimatorListener getSimpleAnimatorListener() {
		return simpleAnimatorListener;
	}

	public void setSimpleAnimatorListener(SimpleAnimatorListener simpleAnimatorListener) {
		this.simpleAnimatorListener = simpleAnimatorListener;
	}

	public interface OnNumberDrawingListener {

		void onDrawing(int number);
	}
}
