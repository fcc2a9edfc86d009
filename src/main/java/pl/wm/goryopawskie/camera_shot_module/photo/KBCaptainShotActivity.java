/*
 * Extends the shot screen with a gallery path: when the extra asks for it, the system picker opens
 * once, and the chosen image is copied to a local file, scaled with ScaleUtils, stored and handed
 * to showPhoto like a camera shot. A cancel, missing data or failure leaves the screen as it was.
 */
package pl.wm.goryopawskie.camera_shot_module.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.wm.goryopawskie.camera_shot_module.CaptainShotActivity;
import pl.wm.goryopawskie.camera_shot_module.camera.PhotoHelper;

/**
 * The shot screen with animals; with FROM_GALERRY it takes its photo from the gallery first.
 */
public class KBCaptainShotActivity extends CaptainShotActivity {
    private static final int GALLERY_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start; a recreated activity has a saved state and would
        // otherwise ask again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("KBCaptainShotActivity.FROM_GALERRY", false))
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != GALLERY_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            // The picked content is copied to a local file first, because ScaleUtils reads from a
            // path.
            File gallery = PhotoHelper.getOutputMediaFile("IMG_gallery.jpg");
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(gallery);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
            out.close();

            Bitmap b = ScaleUtils.getScaledBitmap(gallery.getPath());
            if (b == null)
                return;
            // The scaled bitmap is written as PNG whatever the name says, so the file later shared
            // holds exactly what is shown.
            File temp = PhotoHelper.getOutputMediaFile("IMG_temp.jpg");
            out = new FileOutputStream(temp);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            showPhoto(b, temp);
        } catch (IOException e) {
            // An unreadable pick, like one that isn't a picture, leaves the screen as it was.
            Log.w("KBCaptainShotActivity", e);
        }
    }
}
