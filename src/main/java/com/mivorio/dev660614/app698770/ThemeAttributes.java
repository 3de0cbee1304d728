/*
 * Package-local aliases of the SlidingPanel and TintableImageView styleable arrays from R.
 */
package com.mivorio.dev660614.app698770;

final class ThemeAttributes {
    static final class StyleableIds {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
