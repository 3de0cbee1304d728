package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * LinearLayout that slides in from and out to the bottom of its parent. slide() records the new
 * state. Expanding pins the panel to the parent's bottom with RelativeLayout params, shows it, and
 * optionally translates it up from one panel height below. Collapsing either runs a fade plus a
 * downward translate and hides the panel from hideListener at the end, or hides it at once. The
 * duration comes from the slideDuration attribute, defaulting to 300 ms.
 */
public class SlidingPanel extends LinearLayout {
    private int duration = 300;
    private boolean expanded = false;
    private Animation fadeAnimation = null;

    public final void slide(boolean expanded, boolean animated) {
        // A call that repeats the current state does nothing, so a running animation is not
        // restarted.
        if (expanded != this.expanded) {
            Rect rect = new Rect();
            // Whether any part of the panel is visible decides if collapsing animates. A panel
            // with no visible area is hidden at once.
            boolean visibleRect = getLocalVisibleRect(rect);
            AnimationSet set = new AnimationSet(true);
            TranslateAnimation animation = null;

            // The state is updated before the animation starts, so a call made during the
            // animation compares against the new state.
            this.expanded = expanded;

            if (this.expanded) {
                // The layout params are replaced with RelativeLayout ones, so the bottom alignment
                // only applies when the parent is a RelativeLayout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                setLayoutParams(params);
                setVisibility(VISIBLE);

                if (animated) {
                    // Moves from one panel height below to its place. getHeight is 0 before the
                    // first layout, so an expand at that point has no visible travel.
                    animation = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else {
                if (animated && visibleRect) {
                    animation = new TranslateAnimation(0, 0, 0, getHeight());
                    animation.setAnimationListener(hideListener);
                    // The fade joins the set, so it shares the set's duration and accelerating
                    // interpolator with the translate.
                    set.addAnimation(fadeAnimation);
                } else {
                    this.setVisibility(View.GONE);
                }
            }

            if (animated && animation != null) {
                set.addAnimation(animation);
                // Setting the duration on the set overrides the durations of every animation in
                // it, including the loaded fade.
                set.setDuration(duration);
                set.setInterpolator(new AccelerateInterpolator(1.0f));

                startAnimation(set);
            }
        }
    }

    /**
     * Hides the panel only after the slide down ends, so it stays visible while it moves.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public final void onAnimationEnd(Animation animation) {
            SlidingPanel.this.setVisibility(View.GONE);
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    };

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttributes.StyleableIds.SlidingPanel, 0, 0);

        // Duration in milliseconds, 300 when the attribute is unset. The TypedArray is recycled
        // right after this read.
        duration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
        a.recycle();

        // Loaded once per panel and reused by every animated collapse.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * Parcels one int after the superclass state; the Parcel constructor reads it back in the same
     * order.
     */
    static class SavedState extends BaseSavedState {
        int value;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(value);
        }

        public static final Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        private SavedState(Parcel in) {
            super(in);

            value = in.readInt();
        }
    }
}
