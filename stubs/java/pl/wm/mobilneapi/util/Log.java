package pl.wm.mobilneapi.util;

/**
 * Stand-in for the maker's core library: hands on to android's Log.
 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
