/*
 * Runs a camera preview on a SurfaceView, saves the JPEG taken on the shutter, scales it in the
 * background and shows it in the photo view. The camera is opened in onResume and on each switch,
 * and released in onPause and before each switch; setRecyclerView follows every open. Surface
 * readiness and the open camera are tracked apart, since either may come first. Once a photo is
 * shown, photoDone and pictureFile hold it for savePhotoforShare.
 */
package pl.wm.goryopawskie.camera_shot_module.camera;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.wm.goryopawskie.R;
import pl.wm.goryopawskie.camera_shot_module.photo.ScalePhotoTask;

/**
 * Camera preview with a shutter and a front/back switch; the shot is shown behind the chosen overlay.
 */
public abstract class CaptainCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    private static final String TAG = "CaptainCameraActivity";

    protected ImageView photoImageView;
    protected RecyclerView recyclerView;
    protected boolean isLand;
    protected boolean photoDone;
    protected File pictureFile;

    private ImageView photoView;
    private ProgressBar progressBar;
    private SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview attaches the holder only
     * then.
     */
    private boolean surfaceReady;
    private Camera camera;
    private boolean frontCamera;

    /**
     * Called after every camera open with the facing now in use, so a subclass can choose the
     * strip icons for it.
     */
    public abstract void setRecyclerView(boolean frontCamera);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_camera);
        photoView = findViewById(R.id.photo);
        photoImageView = findViewById(R.id.overlay);
        recyclerView = findViewById(R.id.overlay_strip);
        progressBar = findViewById(R.id.progress);
        isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setTitle(getIntent().getStringExtra("KBCaptainShotActivity.TITLE"));

        holder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        holder.addCallback(this);

        findViewById(R.id.shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers taps while the camera is released; the JPEG arrives in
                // onPictureTaken, and the other two callbacks are skipped.
                if (camera != null)
                    camera.takePicture(null, null, CaptainCameraActivity.this);
            }
        });
        findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The held camera is released before the flag flips; otherwise openCamera would
                // overwrite the field and the old Camera would never be released.
                releaseCamera();
                frontCamera = !frontCamera;
                openCamera();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera has the wanted facing, id stays 0 and the first camera opens; with back at
        // 0 and front at 1, asking for the front picks 1.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        // The preview starts even when the surface is not ready yet; surfaceCreated attaches the
        // holder and starts it again later.
        startPreview();
        setRecyclerView(frontCamera);
    }

    private void startPreview() {
        try {
            if (surfaceReady)
                camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The camera may already be open from onResume, so the preview is started here once the
        // surface exists.
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The same fixed name is used for every shot, so each shot overwrites the last; null means
        // the folder could not be made and the shot is dropped.
        File file = PhotoHelper.getOutputMediaFile("IMG_shot.jpg");
        if (file == null)
            return;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            Log.w(TAG, e);
            return;
        }
        // The saved file is scaled in the background; a null bitmap, as from empty data, leaves
        // the screen unchanged.
        new ScalePhotoTask(progressBar, file) {
            @Override
            protected void onPostExecute(Bitmap bmp) {
                super.onPostExecute(bmp);
                if (bmp != null)
                    showPhoto(bmp, getOutput());
            }
        }.execute();
    }

    protected void showPhoto(Bitmap photo, File file) {
        pictureFile = file;
        photoView.setImageBitmap(photo);
        photoDone = true;
        // Rebuilding the options menu lets menu code that reads photoDone show the share item.
        invalidateOptionsMenu();
    }

    /**
     * Draws the shown overlay over the whole photo and writes the result (PNG) back into pictureFile.
     */
    public void savePhotoforShare() {
        // The decoded photo is copied into a mutable ARGB_8888 bitmap, since a Canvas can only
        // draw into a mutable one.
        Bitmap result = BitmapFactory.decodeFile(pictureFile.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Drawable overlay = photoImageView.getDrawable();
        if (overlay != null) {
            // Borrow the drawable's bounds and give them back, so the ImageView keeps its layout.
            Rect bounds = overlay.copyBounds();
            overlay.setBounds(0, 0, result.getWidth(), result.getHeight());
            overlay.draw(new Canvas(result));
            overlay.setBounds(bounds);
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            result.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
