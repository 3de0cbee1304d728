/*
 * Animation listener that sets a view to GONE when the animation ends. The view is held through a
 * WeakReference, so a collected view is skipped. Start and repeat events do nothing.
 */
package com.mivorio.dev660614.app698770;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    /**
     * Always GONE, since the only constructor sets no other value.
     */
    final int visibility;

    public VisibilityAnimationListener(View view) {
        viewRef = new WeakReference<>(view);
        visibility = View.GONE;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
