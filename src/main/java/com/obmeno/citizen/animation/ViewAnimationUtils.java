package com.obmeno.citizen.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Circular reveal for HomeActivity's action list, built on the platform's
 * android.view.ViewAnimationUtils and handed back as a SupportAnimator so it can be reversed.
 */
public class ViewAnimationUtils {

    /**
     * A clip circle centred on (centerX, centerY), in the view's own coordinates, that grows (or
     * shrinks) from startRadius to endRadius. The view must be attached when start() is called.
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        Animator animator = android.view.ViewAnimationUtils.createCircularReveal(view, centerX,
                centerY, startRadius, endRadius);
        return new SupportAnimator(animator, view, centerX, centerY, startRadius, endRadius);
    }
}
