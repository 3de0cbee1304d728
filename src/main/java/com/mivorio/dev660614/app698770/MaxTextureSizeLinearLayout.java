/*
 * Layout that draws once to record the hardware canvas's maximum bitmap width and height in
 * BitmapSampler's shared fields, then turns its own drawing back off.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so drawing is enabled to make it run at least
        // once.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {

            BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
            BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // After the first draw, whether or not the canvas was hardware accelerated, drawing is
        // disabled again, so later passes skip this.
        this.setWillNotDraw(true);
    }
}
