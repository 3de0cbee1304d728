/*
 * Glide module that makes decoded images prefer 32-bit ARGB_8888 bitmaps, trading memory for
 * colour depth, and registers no extra components.
 */
package com.mivorio.dev660614.app698770;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(android.content.Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(android.content.Context context, com.bumptech.glide.Glide glide) {
    }

}
