/*
 * Converts dp to pixels using the context's display density and truncates toward zero; for
 * example, 10.3dp at density 1.5 gives 15.45, which becomes 15.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.util.TypedValue;

final class DisplayUtils {
    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
