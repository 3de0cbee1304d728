/*
 * Static color helpers with no shared state. The state-set arrays follow Android's convention that
 * a negative attribute id matches when that state is absent. darkenColor scales brightness in HSV
 * space, isDark compares a weighted sum of squared channels with a threshold, and deltaE2000
 * measures the CIEDE2000 difference between two Lab triples.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * Negated id: matches only a view that is not enabled.
     */
    static final int[] notEnabledState = new int[]{-android.R.attr.state_enabled};
    static final int[] focusedState = new int[]{android.R.attr.state_focused};
    static final int[] activatedState = new int[]{android.R.attr.state_activated};
    static final int[] pressedState = new int[]{android.R.attr.state_pressed};
    static final int[] checkedState = new int[]{android.R.attr.state_checked};
    static final int[] selectedState = new int[]{android.R.attr.state_selected};
    static final int[] notPressedNotFocusedState = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
    /**
     * An empty set matches every state, so it suits the last, default entry of a state list.
     */
    static final int[] emptyState = new int[0];
    static final int[] pressedEnabledState = new int[]{android.R.attr.state_pressed,
            android.R.attr.state_enabled};
    static final int[] focusedEnabledState = new int[]
            {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] checkedEnabledState = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] selectedEnabledState = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Darkens a color by a fixed factor.
     *
     * @param color The color to darken
     * @return darker version of specified color
     */
    public static int darkenColor(final int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is scaled: a value of 0.5 becomes 0.4, while hue and saturation stay
        // the same. HSVToColor(float[]) returns an opaque color, so the input's alpha is dropped.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Determine brightness of color
     * @param color Color to test
     *
     * @return True if dark color
     */
    public static boolean isDark(int color) {

        final int _r = Color.red(color);
        final int _g = Color.green(color);
        final int _b = Color.blue(color);

        final double GAMMA = 2.0;

        // Alpha is ignored and the sum is truncated to an int before comparing with 130*130 =
        // 16900. White gives 65025, so it is not dark. Pure red gives 0.241*65025 = 15671, so it
        // is dark. Pure green gives 44932, so it is not dark.
        return (int)(0.691*Math.pow(_g,GAMMA)+0.241*Math.pow(_r,GAMMA)+0.068*Math.pow(_b,GAMMA)) < 130*130;
    }

    /**
     * Color difference using the CIEDE2000 algorithm.
     * Expects colors in {@code L, a, b}.
     *
     * @param lab1  First color in {@code L, a, b}.
     * @param lab2  Second color in {@code L, a, b}.
     * @return approximate perceptual difference, 0.0 for identical colors
     */
    public static double deltaE2000(double[] lab1, double[] lab2)
    {
        // With all three weights at 1.0, the divisions by kl, kc and kh below leave the terms
        // unchanged.
        final double kl = 1.0;
        final double kc = 1.0;
        final double kh = 1.0;

        // Both arrays must hold at least three elements, or indexing throws
        // ArrayIndexOutOfBoundsException.
        double l1 = lab1[0];
        double a1 = lab1[1];
        double b1 = lab1[2];
        double l2 = lab2[0];
        double a2 = lab2[1];
        double b2 = lab2[2];

        double lBar = (l1 + l2) / 2.0;
        double cBar = (Math.sqrt(a1 * a1 + b1 * b1) + Math.sqrt(a2 * a2 + b2 * b2)) / 2.0;
        // For a mean chroma of 25 the ratio is 0.5, so g = (1 - 0.7071) / 2 = 0.146; for grey
        // colors (chroma 0) g is 0.5, which stretches a by 1.5.
        double g = (1.0 - Math.sqrt(Math.pow(cBar, 7.0) / (Math.pow(cBar, 7.0) + Math.pow(25.0, 7.0)))) / 2.0;

        double a1Prime = a1 * (1.0 + g);
        double a2Prime = a2 * (g + 1.0);
        double c1 = Math.sqrt(a1Prime * a1Prime + b1 * b1);
        double c2 = Math.sqrt(a2Prime * a2Prime + b2 * b2);
        double cBarPrime = (c1 + c2) / 2.0;

        // hue angles in radians, shifted into [0, 2*PI)
        double h1 = Math.atan2(b1, a1Prime) + (Math.atan2(b1, a1Prime) < 0.0 ? 2.0 * Math.PI : 0.0);
        double h2 = Math.atan2(b2, a2Prime) + (Math.atan2(b2, a2Prime) < 0.0 ? 2.0 * Math.PI : 0.0);

        double hBar;
        // Hues more than PI apart are averaged the other way around the circle: h1 = 0.1 and h2 =
        // 6.0 give (6.1 + 2*PI) / 2 = 6.19.
        if (Math.abs(h1 - h2) > Math.PI)
        {
            hBar = (h1 + h2 + 2.0 * Math.PI) / 2.0;
        } else
        {
            hBar = (h1 + h2) / 2.0;
        }

        // angle offsets of 30, 6 and 63 degrees in radians
        double t = 1.0
                - 0.17 * Math.cos(hBar - 0.5235987755982988)
                + 0.24 * Math.cos(2.0 * hBar)
                + 0.32 * Math.cos(3.0 * hBar + 0.10471975511965977)
                - 0.2 * Math.cos(4.0 * hBar - 1.0995574287564276);

        double delta_h;
        // delta_h is the shorter signed turn from h1 to h2: h1 = 6.0 and h2 = 0.1 give 0.1 - 6.0 +
        // 2*PI = 0.383.
        if (Math.abs(h1 - h2) <= Math.PI)
        {
            delta_h = h2 - h1;
        } else
        {
            if (h2 <= h1)
            {
                delta_h = h2 - h1 + 2.0 * Math.PI;
            } else
            {
                delta_h = h2 - h1 - 2.0 * Math.PI;
            }
        }

        double _l = l2 - l1;
        double _c = c2 - c1;
        // The hue difference is scaled by 2 * sqrt(c1 * c2), so it is zero whenever either color
        // has no chroma.
        double _h = Math.sin(delta_h / 2.0) * (2.0 * Math.sqrt(c1 * c2));

        // sl is exactly 1 at a mean lightness of 50 and grows as the mean moves away from it.
        double sl = 1.0 + 0.015 * (lBar - 50.0) * (lBar - 50.0) / Math.sqrt((lBar - 50.0) * (lBar - 50.0) + 20.0);
        double sc = 1.0 + 0.045 * cBarPrime;
        double sh = t * (0.015 * cBarPrime) + 1.0;

        // 57.29... converts radians to degrees, 0.5235... is 30 degrees in radians
        double deltaTheta = Math.exp((hBar * 57.29577951308232 - 275.0) / 25.0
                * -((57.29577951308232 * hBar - 275.0) / 25.0)) * 0.5235987755982988;
        // The rotation term is large only where the Gaussian in deltaTheta peaks, near a mean hue
        // of 275 degrees.
        double negatedRc = -(2.0 * Math.sqrt(Math.pow(cBarPrime, 7.0) / (Math.pow(cBarPrime, 7.0) + Math.pow(25.0, 7.0))));

        // Identical inputs make every difference zero, so the result is 0.0.
        double deltaE = Math.sqrt(Math.sin(deltaTheta * 2.0) * negatedRc * (_c / (kc * sc)) * (_h / (kh * sh))
                + (_l / (kl * sl) * (_l / (kl * sl)) + _c / (kc * sc) * (_c / (kc * sc))
                + _h / (kh * sh) * (_h / (kh * sh))));

        return deltaE;
    }
}
