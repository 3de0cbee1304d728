/*
 * Glide ImageViewTarget that tints what it shows with a ColorMatrixColorFilter built from the
 * current matrix. A loaded resource arrives through onResourceReady and goes to showDrawable.
 * There a near-square still image may be wrapped in a SquaringDrawable, then filtered, passed to
 * the base class and kept in the drawable field. onStart, onStop and setColorMatrix later act on
 * that kept drawable. Drawables given straight to setDrawable(Drawable) are filtered the same way.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.request.target.ImageViewTarget {
    /**
     * Last resource shown by showDrawable; null until the first load and not cleared by this
     * class.
     */
    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    /**
     * This value is passed to drawable.setLoopCount() each time a drawable is stored or its filter changes.
     */
    private int loopCount = -1;
    /**
     * May be null, in which case no filter is applied anywhere.
     */
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * The raw target's view field is a plain View, so it is cast to ImageView to take a drawable.
     */
    private void setDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    /**
     * Before any resource is shown, or with a null matrix, only the field changes; a null matrix
     * leaves the old filter on the kept drawable. Otherwise the filter is rebuilt and the drawable
     * is set on the view again.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            // mutate() gives this drawable its own state, so the filter does not reach other
            // drawables sharing the same loaded state.
            drawable.mutate();
            this.drawable.setColorFilter(colorMatrixColorFilter);
            this.drawable.setLoopCount(this.loopCount);
            setDrawable(this.drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    public void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
        // wrap still images that are nearly square when the view is nearly square too
        if (!resource.isAnimated()) {
            // A zero height gives an infinite or NaN ratio, which fails the test below, so the
            // image is not wrapped.
            float viewRatio = (float) this.view.getWidth() / (float) this.view.getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();

            // Both ratios must be within 0.05 of 1: a 100x104 view gives 0.9615, off by 0.0385, so
            // it passes.
            if (Math.abs(viewRatio - 1) <= 0.05f && Math.abs(drawableRatio - 1) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, this.view.getWidth());
            }
        }


        if(resource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorMatrixColorFilter);
        }

        // The base class puts the filtered resource on the view, through setResource below unless
        // the transition sets it itself.
        super.onResourceReady(resource, transition);
        // The drawable is kept so that onStart(), onStop() and setColorMatrix() can reach it later.
        this.drawable = resource;
        // The loop count is set and playback started only after the field is stored, so onStop can
        // reach the same drawable.
        this.drawable.setLoopCount(this.loopCount);
        this.drawable.start();
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
    }

    /**
     * The cast requires the resource to be a GlideDrawable; any other type throws
     * ClassCastException.
     */
    @Override
    protected final void setResource(Object resource) {
        this.setDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
    }

    /**
     * The raw-typed override sends every loaded resource through showDrawable, so filtering and
     * wrapping happen in one place.
     */
    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
        this.showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, animation);
    }

    @Override
    public final void onStop() {
        if(this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    /**
     * While a matrix is set, the drawable must be non-null, because it is mutated before being
     * shown.
     */
    @Override
    public final void setDrawable(Drawable placeholder) {
        if(this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(colorMatrixColorFilter);
        }
        ((ImageView) this.view).setImageDrawable(placeholder);
    }
}
