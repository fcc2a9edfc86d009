/*
 * Loads a photo from a path and scales it down to fit the HD bounds while keeping its aspect
 * ratio, with no cropping and no file written, unlike ScalePhotoTask. It then rotates the image by
 * its EXIF orientation. Everything runs on the calling thread.
 */
package pl.wm.goryopawskie.camera_shot_module.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ScaleUtils {

    public static Bitmap getScaledBitmap(String photoPath) {
        int BITMAP_HD_WIDTH = 1920;
        int BITMAP_HD_HEIGHT = 1080;
        // Landscape images are capped at 1920 wide and portrait or square ones at 1080 high. For
        // example, 4032x3024 becomes 1920x1440 and 3024x4032 becomes 810x1080. EXIF rotation is
        // applied afterwards. A path that doesn't decode gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap == null)
            return null;
        Bitmap scaledBitmap = getScaledBitmap(bitmap, BITMAP_HD_WIDTH, BITMAP_HD_HEIGHT);

        int orientation = getRotation(photoPath);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(orientation);
            scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        }
        return scaledBitmap;
    }

    private static Bitmap getScaledBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        Bitmap scaledBitmap = bitmap;

        // Ratio is width over height, so 1 or less means portrait or square, and the height is
        // capped. The computed side is truncated by the int cast, not rounded, and an image
        // already within its cap is returned as the same object.
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        if (bitmapRatio > 1) {
            if (bitmap.getWidth() > maxWidth) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) (maxWidth / bitmapRatio), true);
            }
        } else {
            if (bitmap.getHeight() > maxHeight) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapRatio * maxHeight), (int) maxHeight, true);
            }
        }
        return scaledBitmap;
    }

    /**
     * Same mapping as in ScalePhotoTask: only 90, 180 and 270 rotations give a nonzero angle.
     * Anything else, or a read failure, gives 0.
     */
    private static int getRotation(String file) {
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
