/*
 * Gives each RecyclerView item 2dp of space on all sides, and pads the RecyclerView by the same
 * 2dp with clipping off. Neighbours are then 4dp apart, and the outer edge gap is also 2dp + 2dp =
 * 4dp.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = DisplayUtils.dpToPx(context, 2.0f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int padding = spacing;

        // Only the left padding is checked; once it equals the spacing, later calls skip resetting
        // the padding.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
