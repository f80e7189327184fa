package com.eldanex.live.sdk.room.log;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯动画
 *
 */
public class ScrollAnimator {
    private View view;
    private boolean infinite = true;
    /**
     * Counts total plays left, not extra plays. A repeat count of 3 runs the set three times, and
     * a count of 0 or 1 runs it once.
     */
    private int remainingRepeats;
    /**
     * -1 means repeat forever. setRepeatCount leaves this field unchanged for negative counts, so
     * only a finite count replaces it.
     */
    private int repeatCount = -1;
    private boolean running;

    private int speed = 50;
    private float offsetX;
    private float offsetY;
    private int mode;

    private AnimatorSet animatorSet;
    /**
     * Entry i holds the pixel distance of the i-th child animation, and setSpeed depends on that
     * index match.
     */
    private ArrayList<Float> durations;
    private Interpolator interpolator;
    private long startDelay = 0L;

    public ScrollAnimator(View view) {
        this.view = view;
        running = false;
        animatorSet = new AnimatorSet();
        durations = new ArrayList<Float>();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Configures the scroll animations. Note that if <tt>mode</tt> is <tt>-1</tt>, {@link #start()} does nothing.
     *
     * @param mode  Animation mode.
     * @param offsetX  Scrolling offset X.
     * @param offsetY  Scrolling offset Y
     */
    public void configure(int mode, float offsetX, float offsetY) {
        this.mode = mode;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        rebuild();
    }

    /**
     * This method rebuilds the animator set and reapplies the settings.
     */
    private void rebuild() {
        // Settings are applied after the rebuild because each setter writes to animatorSet, and
        // setSpeed needs the freshly recorded distances.
        buildAnimatorSet();
        applySettings();
    }

    /**
     * This method builds the animator set for the specified animation mode and sets `animatorSet` to that set.
     */
    private void buildAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        // Distances are appended as each create call runs. playSequentially's arguments evaluate
        // left to right, so the list order matches the child order.
        durations.clear();

        // Any mode outside 0 to 3 leaves the new set empty.
        switch (mode) {
            // translation, diagonal and horizontal scrolls in sequence
            case 0:
                set.playSequentially(createTranslationY(0, offsetY), createCombinedAnimator(0, offsetX, offsetY, 0),
                        createScrollX(offsetX, 0), createCombinedAnimator(0f, offsetX, 0f, offsetY),
                        createScrollX(offsetX, 0), createTranslationY(offsetY, 0));
                break;

            // horizontal back and forth
            case 1:
                set.playSequentially(createScrollX(0f, offsetX), createScrollX(offsetX, 0f));
                break;

            // vertical back and forth
            case 2:
                set.playSequentially(createTranslationY(0f, offsetY), createTranslationY(offsetY, 0f));
                break;

            // diagonal back and forth
            case 3:
                set.playSequentially(createCombinedAnimator(0, offsetX, 0f, offsetY),
                        createCombinedAnimator(offsetX, 0, offsetY, 0f));
                break;
        }

        // The old set loses its listeners and is ended before being replaced, so a configure()
        // while scrolling stops it, and start() must be called again.
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            stop();
        }
        animatorSet = set;
    }

    /**
     * Applies speed, delays, and other settings to the animator set.
     */
    private void applySettings() {
        setSpeed(speed);
        setStartDelay(startDelay);
        setRepeatCount(infinite ? -1 : repeatCount);
        setInterpolator(interpolator);
    }

    /**
     * This method creates an animator that changes the horizontal scroll.
     *
     * @param startX  Starting position.
     * @param endX  Ending position.
     * @return The generated animator.
     */
    private ObjectAnimator createScrollX(float startX, float endX) {
        durations.add(Math.abs(startX - endX));
        return createAnimator("scrollX", startX, endX);
    }

    /**
     * This method creates an animator that changes the vertical translation.
     *
     * @param startY  Starting position.
     * @param endY  Ending position.
     * @return The generated animator.
     */
    private ObjectAnimator createTranslationY(float startY, float endY) {
        durations.add(Math.abs(startY - endY));
        return createAnimator("translationY", startY, endY);
    }

    /**
     * This method creates an animator that changes the given property from a starting to an ending position.
     * Note that this method can be used only to change a single property.
     *
     * @param propertyName  The name of the property that should be animated.
     * @param startValue  The starting position.
     * @param endValue  The ending position.
     * @return The generated animator.
     */
    private ObjectAnimator createAnimator(String propertyName, float startValue, float endValue) {
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue);
    }

    /**
     * This method creates an animator that treats <tt>scrollX</tt> and <tt>scrollY</tt> as a combined point, and
     * changes that point from <tt>(startX, startY)</tt> to <tt>(endX, endY)</tt>.
     *
     * @param startX  X cooredinate of the starting position.
     * @param endX  X cooredinate of the ending position.
     * @param startY  Y cooredinate of the starting position.
     * @param endY  Y cooredinate of the ending position.
     * @return The generated animator.
     */
    private ObjectAnimator createCombinedAnimator(float startX, float endX, float startY, float endY) {
        float distanceX = Math.abs(startX - endX);
        float distanceY = Math.abs(startY - endY);

        // For offsets of 300 and 400 the path is 500 pixels, which at the default 50 pixels per
        // second runs for 10 seconds.
        float distance = hypotenuse(distanceX, distanceY);
        durations.add(distance);

        // scrollX and scrollY take ints, so values are truncated toward zero, e.g. 12.7 becomes
        // 12, while the duration above still uses the unrounded distance.
        PropertyValuesHolder pvhX = createIntValuesHolder("scrollX", startX, endX);
        PropertyValuesHolder pvhY = createIntValuesHolder("scrollY", startY, endY);

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
    }

    /**
     * This method creates a <tt>PropertyValuesHolder</tt> that contains integer values.
     *
     * @param propertyName  Desired property.
     * @param startValue  Starting value.
     * @param endValue  Ending value.
     * @return The generated property values holder.
     */
    private PropertyValuesHolder createIntValuesHolder(String propertyName, float startValue, float endValue) {
        return PropertyValuesHolder.ofInt(propertyName, (int)startValue, (int)endValue);
    }

    /**
     * This method computes the hypotenuse of a right triangle.
     *
     * @param a  Horizontal side of the right triangle.
     * @param b  Vertical side of the right triangle.
     * @return Right triangle's hypotenuse.
     */
    private static float hypotenuse(float a, float b) {
        return (float) Math.sqrt((a * a) + (b * b));
    }

    /**
     * Set scrolling speed in pixels per second. This method uses `durations` array, which contains the distances for
     * each animation, to calculate the duration for each sub-animation.
     *
     * @param speed  Scrolling speed to set.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        List<Animator> list = animatorSet.getChildAnimations();
        for(int i = 0; i < list.size(); i++) {
            Animator animator = list.get(i);
            animator.setDuration(computeDuration(durations.get(i)));
        }
    }

    /**
     * This method computes the duration of an animation.
     *
     * @param distance  The distance this animation will scroll the text.
     *
     * @return the animation's duration.
     */
    private long computeDuration(float distance) {
        // Duration in milliseconds is distance / speed * 1000: 200 pixels at 50 pixels per second
        // gives 4000 ms.
        return (long)(distance/speed * 1000);
    }

    /**
     * This method sets the delay before the animation starts.
     */
    public void setStartDelay(long delay) {
        this.startDelay = delay;
        animatorSet.setStartDelay(delay);
    }

    /**
     * This method sets the number of times the scrolling text should be repeated. If the repeat count is less than zero,
     * the animation will repeat indefinitely.
     *
     * @param count  Number of times the scrolling text should be repeated.
     */
    public void setRepeatCount(int count) {
        if(count < 0) {
            infinite = true;
        }
        else {
            this.repeatCount = count;
            this.remainingRepeats = repeatCount;
            infinite = false;
        }
    }

    /**
     * This method sets the interpolator for the animator set.
     *
     * @param interpolator  Interpolator to set.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        animatorSet.setInterpolator(interpolator);
    }

    /**
     * Stop animations and clear the animation from the view.
     */
    public void stop() {
        if(!running) {
            return;
        }

        running = false;
        // The end listener is removed before end() so that ending the set here cannot schedule
        // another run.
        animatorSet.removeListener(animatorEndListener);
        animatorSet.end();
        view.clearAnimation();
    }

    /**
     * Start/restart the animation.
     */
    public void start() {
        if(running) {
            return;
        }

        // Mode -1 turns start() into a no-op.
        if(mode != -1) {
            running = true;

            // A finite run resets its counter on every start, so a restart plays the full count
            // again.
            if(!infinite) {
                remainingRepeats = repeatCount;
            }

            attachListener();
            animatorSet.start();
        }
    }

    /**
     * Attach end listener to the animator set.
     */
    private void attachListener() {
        animatorSet.addListener(animatorEndListener);
    }

    /**
     * Animation listener used by the animator set.
     */
    private Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The restart is posted to the view's queue instead of made inside the end callback,
            // and running is checked again when the task runs, so a stop() in between wins.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if(running) {
                        if (infinite) {
                            // start animation immediately
                            animatorSet.start();
                        } else {
                            // if the animation should be repeated more
                            remainingRepeats--;
                            if(remainingRepeats > 0) {
                                animatorSet.start();
                            } else {
                                running = false;
                                animatorSet.removeListener(animatorEndListener);
                            }
                        }
                    }
                }
            });
        }
    };
}
