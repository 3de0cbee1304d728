/*
 * Glide target that hands a decoded Palette to a PaletteCallback. getSize reports SIZE_ORIGINAL
 * for both dimensions, so Glide does not wait for a view to be measured. Load start and failure
 * are passed to BaseTarget unchanged.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
    private final int height;
    private final int width;

    /**
     * Package-visible and not final, so it can be replaced or set to null. A null callback makes
     * onResourceReady drop the palette.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;

        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // isValidDimensions accepts positive sizes or SIZE_ORIGINAL. The public constructor always
        // passes SIZE_ORIGINAL, so this exception is not reached through it.
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The resource is cast to Palette; a resource of another type throws ClassCastException
        // here.
        Palette palette = (Palette) resource;
        if (callback != null) {
            callback.onPaletteGenerated(palette);
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
}
