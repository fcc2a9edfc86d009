/*
 * Resolves a named file inside a GoryOpawskie folder under the shared pictures directory, creating
 * the folder on first use; a given name always maps to the same file.
 */
package pl.wm.goryopawskie.camera_shot_module.camera;

import android.os.Environment;

import java.io.File;

public class PhotoHelper {

    /**
     * The named file in the app's folder of the public pictures directory; null when the folder can't be made.
     */
    public static File getOutputMediaFile(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GoryOpawskie");
        if (!dir.exists() && !dir.mkdirs())
            return null;
        return new File(dir, name);
    }
}
