/*
 * Drives four bars with looping scale animations. Each animation writes its current value into the
 * inherited scales array at its bar's index and invalidates the target so it redraws.
 */
package com.eldanex.live.sdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator extends BarPulseIndicatorController {

	public WaveAnimator(int[] colors) {
		super(colors);
	}

	@Override
	public List<Animator> createAnimators() {
		List<Animator> animators = new ArrayList<>();
		// Bar 0 starts after 500 ms and bars 1 to 3 after 100, 200 and 300 ms, so bar 0 starts
		// last. Each cycle goes 1 to 0.1 and back over 900 ms. scales needs at least four entries.
		long []delays ={500,100,200,300};
		for (int i = 0; i < 4; i++) {
			ValueAnimator scaleYAnim = ValueAnimator.ofFloat(1, 0.1f, 1);
			scaleYAnim.setDuration(900);
			scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleYAnim.setStartDelay(delays[i]);
			final int index = i;
			scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					scales[index] = (float) animation.getAnimatedValue();
					invalidateTarget();
				}
			});
			scaleYAnim.start();
			animators.add(scaleYAnim);
		}
		return animators;
	}
}
