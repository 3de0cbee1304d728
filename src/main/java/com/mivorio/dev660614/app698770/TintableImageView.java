/*
 * ImageView that reads a colour or colour list from its tint attribute and applies it as a SRC_IN
 * colour filter, with the colour picked for the current drawable state. When the list is stateful,
 * the filter is reapplied on each state change.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    /**
     * This initializer runs only after the superclass constructor, while tintList stays null until
     * loadAttributes sets it.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, ThemeAttributes.StyleableIds.TintableImageView, defStyle, 0);

                // A resource id is resolved through AppCompatResources, which can load colour list
                // resources on older platforms. Otherwise the attribute is read as an inline
                // colour or list.
                int id = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                if (id != 0) {
                    tintList = AppCompatResources.getColorStateList(context, id);
                } else {
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
                }

                a.recycle();

                // Applied once here because the constructor runs after the superclass has already
                // handled the initial drawable state.
                applyTint();
            }
        } catch (Resources.NotFoundException ex) {
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // Transparent black (0) is the fallback when no state in the list matches.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // tintList is null during the superclass constructor, and a list that isn't stateful gives
        // the same colour in every state, so both cases skip reapplying.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
