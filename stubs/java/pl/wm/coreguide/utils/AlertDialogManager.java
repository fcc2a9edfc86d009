package pl.wm.coreguide.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the maker's core library: shows a message in an alert.
 */
public class AlertDialogManager {
    private static final AlertDialogManager INSTANCE = new AlertDialogManager();

    public static AlertDialogManager get() {
        return INSTANCE;
    }

    public void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
