/*
 * Builds the image loader display options the views use. Pictures are kept in memory and on disk,
 * and the rounded variant also draws them with corners of the given radius in pixels.
 */
package cn.ct61.shop.app.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SystemHelper {

    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getRoundedBitmapDisplayImageOptions(int cornerRadiusPixels) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
    }
}
