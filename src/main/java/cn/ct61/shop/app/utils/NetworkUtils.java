/*
 * Loads a scaled-down bitmap from a file in two decoder passes.
 */
package cn.ct61.shop.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class NetworkUtils {

    /** Decodes an image file scaled down by powers of two until both sides fit within maxSize. */
    public static Bitmap revitionImageSize(String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A size of zero or less means the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        // The sample size doubles until both sides fit. For 4000 by 3000 with maxSize 1000, 1
        // gives 4000, 2 gives 2000, and 4 gives 1000 by 750, so the loop stops at 4.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes the pixels at 1 over sample of each side.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
