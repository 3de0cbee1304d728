package com.mivorio.dev660614.app698770;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b drawable;
    /**
     * This value is passed to drawable.a() each time a drawable is stored or its filter changes.
     */
    private int loopCount = -1;
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * The field h is cast to ImageView wherever this class touches the view.
     */
    private void setDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) this.h).setImageDrawable(drawable);
    }

    @Override
    public final void a() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    /**
     * A null matrix is only stored. The filter already set on the current drawable stays.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            // mutate() first, so the filter does not spread to other drawables sharing the same
            // constant state.
            drawable.mutate();
            this.drawable.setColorFilter(colorMatrixColorFilter);
            this.drawable.a(this.loopCount);
            setDrawable(this.drawable);
        }
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }

    public void showDrawable(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
        // wrap still images that are nearly square when the view is nearly square too
        if (!resource.a()) {
            // With a zero height the ratio is Infinity or NaN, the test below fails, and nothing
            // is wrapped.
            float viewRatio = (float) ((ImageView) this.h).getWidth() / (float) ((ImageView) this.h).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();

            // Both ratios must be within 0.05 of 1. For example, 100x104 gives 0.96 and qualifies,
            // while 100x110 gives 0.91 and does not.
            if (Math.abs(viewRatio - 1) <= 0.05f && Math.abs(drawableRatio - 1) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
            }
        }


        if(resource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorMatrixColorFilter);
        }

        super.a(resource, transition);
        // The drawable is kept so that a(), b() and setColorMatrix() can reach it later.
        this.drawable = resource;
        this.drawable.a(this.loopCount);
        this.drawable.start();
    }

    @Override
    public void a(Exception exception, Drawable drawable) {
        super.a(exception, drawable);
    }

    @Override
    protected final void a(Object resource) {
        this.setDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        this.showDrawable((com.bumptech.glide.load.resource.a.b) resource, animation);
    }

    @Override
    public final void b() {
        if(this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void b(Drawable drawable) {
        super.b(drawable);
    }

    @Override
    public final void c(Drawable placeholder) {
        // The placeholder gets the same color filter as loaded images.
        if(this.colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(colorMatrixColorFilter);
        }
        ((ImageView) this.h).setImageDrawable(placeholder);
    }
}
