package com.mivorio.dev660614.app698770;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // Requests ARGB_8888 decoding: full colour with alpha, at twice the memory per pixel of
        // RGB_565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
