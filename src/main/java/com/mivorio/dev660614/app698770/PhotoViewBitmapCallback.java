/*
 * Delivers a loaded drawable to a PhotoView only while the view's tag still equals the expected
 * tag, ignoring case. A SoftReference holds the view, so a cleared reference means nothing
 * happens. The tag is cleared after delivery, so later deliveries are ignored.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewBitmapCallback implements ImageLoader.Callback {
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;

    public PhotoViewBitmapCallback(PhotoView view, String tag) {
        viewRef = new SoftReference<>(view);
        expectedTag = tag;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        PhotoView view = viewRef.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof String) {
                String tagStr = (String) tag;
                // A mismatched or missing tag means the view now waits for another image, so this
                // drawable is dropped.
                if (tagStr.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(drawable);
                    view.setTag(null);
                }
            }
        }
    }
}
