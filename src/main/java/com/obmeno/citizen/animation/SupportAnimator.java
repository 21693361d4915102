package com.obmeno.citizen.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A circular reveal made by ViewAnimationUtils. It wraps the platform Animator and remembers the
 * view, centre and radii, so reverse() can build the same reveal running the other way (closing
 * an opened list).
 */
public class SupportAnimator {

    /**
     * Listener without the Animator argument of the platform one.
     */
    public interface AnimatorListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final Animator animator;
    private final View target;
    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;

    SupportAnimator(Animator animator, View target, int centerX, int centerY, float startRadius,
                    float endRadius) {
        this.animator = animator;
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }

    /**
     * Cancelling calls onAnimationCancel and then onAnimationEnd on the listeners, as the platform
     * Animator does. Afterwards isRunning() is false.
     */
    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * A new, not yet started animator for the same view and centre that goes from this one's end
     * radius back to its start radius, with the same duration and interpolator. Listeners are not
     * carried over.
     */
    public SupportAnimator reverse() {
        SupportAnimator reversed = ViewAnimationUtils.createCircularReveal(target, centerX, centerY,
                endRadius, startRadius);
        reversed.animator.setDuration(animator.getDuration());
        if (animator.getInterpolator() != null) {
            reversed.animator.setInterpolator(animator.getInterpolator());
        }
        return reversed;
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }
}
