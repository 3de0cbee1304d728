package com.mivorio.dev660614.app698770;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
    /**
     * Caps on the requested size; zero or negative means no cap beyond the request.
     */
    static int maxWidth;
    static int maxHeight;

    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int maxWidth = BitmapSampler.maxWidth > 0? BitmapSampler.maxWidth : reqWidth;
        int maxHeight = BitmapSampler.maxHeight > 0? BitmapSampler.maxHeight : reqHeight;

        if (reqWidth > maxWidth) {
            reqWidth = maxWidth;
        }

        if (reqHeight > maxHeight) {
            reqHeight = maxHeight;
        }

        // Sampling goes up in powers of two. For 3000x2000 against 1024x1024, 2 gives 1500x1000,
        // which is still too wide, and 4 gives 750x500, so it returns 4. Bounds of -1 from a
        // failed header read yield 1.
        if (height > reqHeight || width > reqWidth) {

            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(InputStream stream) {
        // Marked here so the second decode can go back to this point; a stream that can't reset
        // is buffered first.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        stream.mark(Integer.MAX_VALUE);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            // Back to the mark, so the second decode reads the image from its start and not from
            // where the bounds pass stopped.
            stream.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(stream, null, options);
    }
}
