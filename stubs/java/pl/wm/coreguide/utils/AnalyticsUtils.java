package pl.wm.coreguide.utils;

import android.content.Context;

import pl.wm.mobilneapi.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it only logs the event.
 */
public class AnalyticsUtils {
    public static void sendEvent(Context context, String event) {
        Log.i("AnalyticsUtils", event);
    }
}
