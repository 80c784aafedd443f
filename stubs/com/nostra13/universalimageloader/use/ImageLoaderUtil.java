package com.nostra13.universalimageloader.use;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the app maker's display options helper beside universal-image-loader (which is
 * the served library): images are cached in memory and on disk.
 */
public class ImageLoaderUtil {

    private static final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    public static DisplayImageOptions getPoints() {
        return options;
    }
}
