/*
 * Eight palette Targets, each built with the builder's default settings, so all their fields are
 * equal.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Target;

final class PaletteFilter {
    /**
     * Each field is a separate object, so only an identity comparison tells them apart.
     */
    static final Target FILTER_RGB_888 = new Target.Builder().build();
    static final Target FILTER_RGB_565 = new Target.Builder().build();
    static final Target FILTER_ARGB_8888 = new Target.Builder().build();
    static final Target FILTER_ARGB_4444 = new Target.Builder().build();
    static final Target FILTER_ALPHA_8 = new Target.Builder().build();
    static final Target FILTER_ALPHA_4 = new Target.Builder().build();
    static final Target FILTER_DQ_8 = new Target.Builder().build();
    static final Target FILTER_MONOCHROME = new Target.Builder().build();
}
