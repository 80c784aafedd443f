package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the cn.zcx widget library's toast helper (not served by any registry).
 */
public class ToastUtil {

    public static void Show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
