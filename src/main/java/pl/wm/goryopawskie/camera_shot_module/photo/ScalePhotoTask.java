/*
 * Background task that decodes a photo file and fits it into a 1920x1080 landscape or 1080x1920
 * portrait frame by scaling and center-cropping. It then turns the image upright from its EXIF
 * orientation and writes it as PNG to a fixed temp file from PhotoHelper. onPreExecute shows the
 * optional progress bar and onPostExecute hides it; the work in between runs off the main thread.
 * The bitmap is returned, and also kept in scaledBitmap, only when decoding and writing both
 * succeed; otherwise the result is null. Each run overwrites the same temp file.
 */
package pl.wm.goryopawskie.camera_shot_module.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.wm.goryopawskie.camera_shot_module.camera.PhotoHelper;

public class ScalePhotoTask extends AsyncTask<Void, Void, Bitmap> {

    private File file;
    private ProgressBar progressBar;
    private Bitmap scaledBitmap;

    public ScalePhotoTask(ProgressBar progressBar, File file){
        this.progressBar = progressBar;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A file that BitmapFactory can't decode gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null)
            return null;
        // Scaling uses the raw decoded size, before EXIF rotation. A portrait photo stored
        // sideways as 4032x3024 with a 90 degree tag is therefore cropped to 1920x1080 and only
        // then rotated to 1080x1920.
        scaledBitmap = getScaledBitmap(bitmap);

        int orientation = getRotation(file.getAbsolutePath());
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(orientation);
            scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        }

        Log.i("TEST PROP", scaledBitmap.getWidth() + " X "+ scaledBitmap.getHeight());

        // A temp file that can't be written gives null as well.
        if (storeImage(scaledBitmap) == null)
            return null;
        return scaledBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if(progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
    }

    private Bitmap getScaledBitmap(Bitmap bmp) {
        Bitmap readyBitmap;

        float w = bmp.getWidth();
        float h = bmp.getHeight();

        // Portrait case, example 3024x4032: prop = round(2112 x 0.75) = 1584, so it scales to
        // 1440x1920. It then crops a 1080-wide strip starting at x = 180. The scaling uses no
        // filtering.
        if (w < h && bmp.getHeight() > 1920) {

            float current = w / h;

            int prop = Math.round((h - 1920) * current);

            Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() - prop, 1920, false);

            if (scaledBmp.getWidth() > 1080) {
                readyBitmap = Bitmap.createBitmap(scaledBmp, ((scaledBmp.getWidth() - 1080) / 2), 0, 1080, 1920);
            } else {
                readyBitmap = scaledBmp;
            }

        } else if (bmp.getWidth() > 1920) {

            float current = h / w;

            int prop = Math.round((w - 1920) * current);

            Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, 1920, bmp.getHeight() - prop, false);

            if (scaledBmp.getHeight() > 1080) {
                readyBitmap = Bitmap.createBitmap(scaledBmp, 0, (scaledBmp.getHeight() - 1080) / 2, 1920, 1080);
            } else {
                readyBitmap = scaledBmp;
            }
        }else{
            readyBitmap = bmp;
        }

        return readyBitmap;
    }

    private File storeImage(Bitmap image) {
        File pictureFile = getOutput();
        if (pictureFile == null) {
            return null;
        }
        else{
            if (pictureFile.exists()){
                pictureFile.delete();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 has no effect; the PNG data goes into the
            // file named with .jpg from getOutput.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return pictureFile;

    }

    public File getOutput() {
        return PhotoHelper.getOutputMediaFile("IMG_temp.jpg");
    }

    /**
     * Maps the EXIF orientation to degrees. Only the three plain rotations count: normal, missing
     * and mirrored orientations give 0, and so does an unreadable file, after printing the stack
     * trace.
     */
    private int getRotation(String file) {
        int rotation = 0;
        try {

            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
}
