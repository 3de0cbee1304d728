/*
 * Runnable that starts a stored Animation on a weakly held view, so a pending run does not keep
 * the view alive. It does nothing if the view was collected or the animation is null.
 */
package com.mivorio.dev660614.app698770;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation){
        viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        final Animation animation = this.animation;

        if(view != null && animation != null) {
            // An INVISIBLE view is still animated; only GONE is skipped.
            if(view.getVisibility() != View.GONE) {
                view.startAnimation(animation);
            }
        }

    }
}
