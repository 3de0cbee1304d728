/*
 * Builds a vertical shadow gradient that is transparent at the top and darkest at the bottom. It
 * caches the drawable in a small LruCache under one fixed key, so later calls return the same
 * shared Drawable instance while it stays cached.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class ShadowDrawableFactory {
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public static Drawable getShadowDrawable() {
        final int startColor = 0xE5000000;
        final int key = -1526726204;

        Drawable drawable = drawableCache.get(key);
        if (drawable == null) {
            // Math.max(12, 2) evaluates to 12, the number of color stops in the gradient.
            final int size = Math.max(12, 2);

            PaintDrawable paintDrawable = new PaintDrawable();
            drawable = paintDrawable;

            paintDrawable.setShape(new RectShape());
            final int[] colors = new int[size];
            final int red = Color.red(startColor);
            final int green = Color.green(startColor);
            final int blue = Color.blue(startColor);
            final int alpha = Color.alpha(startColor);

            for (int i = 0; i < size; i++) {
                // x runs from 0 to 1 across the stops and alpha grows with x cubed. Stop 6, for
                // example, has x = 6/11 ≈ 0.545 and x³ ≈ 0.162, so its alpha is about 229 × 0.162
                // ≈ 37, while stop 0 is fully transparent.
                final float x = i * 1.0f / (size - 1);
                final float a = (float) Math.pow(x, 3);
                final float alphaF = Math.max(0f, Math.min(1f, a));
                colors[i] = Color.argb((int) (alpha * alphaF), red, green, blue);
            }

            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public final Shader resize(int width, int height) {
                    // A new shader is built for each size, running from the top edge to the bottom
                    // edge at x 0; CLAMP holds the end colors beyond those edges.
                    return new LinearGradient(width * 0.0f,
                            height * 0.0f, width * 0.0f, height * 1.0f, colors, null, Shader.TileMode.CLAMP);
                }
            });

            drawableCache.put(key, drawable);
        }

        return drawable;
    }
}
