/*
 * Logs under one tag; String.valueOf makes a null message print as "null".
 */
package hz.laboratory.com.util;

import android.util.Log;

public class MyLog {
    private static final String TAG = "laboratory";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
