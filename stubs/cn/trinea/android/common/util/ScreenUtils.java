package cn.trinea.android.common.util;

import android.content.Context;

/**
 * Stand-in for trinea's android-common screen helper (no version is served by any registry).
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
