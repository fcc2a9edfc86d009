/*
 * Shows a full-screen camera preview and reads each preview frame for a code. The camera is opened
 * in onResume and released in onPause, and the preview starts only once the surface exists. Frames
 * with no code are ignored until one decodes; the text then goes to scanComplete, which either
 * opens it as a web link or shows it in a dialog.
 */
package pl.wm.goryopawskie.scanner2.view;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AlertDialogManager;
import pl.wm.goryopawskie.R;
import pl.wm.goryopawskie.scanner2.Scan;

/**
 * Camera preview whose frames are read with ZXing. The first code found stops the camera and
 * goes to scanComplete.
 */
public class OScannerFragment extends DrawerBaseFragment implements Scan, Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera camera;
    /**
     * One reader is reused for every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public static OScannerFragment newInstance() {
        return new OScannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView preview = new SurfaceView(getContext());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open() without an id takes the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame is delivered during the release; setting
            // the field to null makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated is the only place the preview starts, and it does nothing while no camera
        // is open.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the scan area: offset 0,0 and the full preview size, unmirrored. Only
        // the first width×height bytes are used, the luminance plane of the default NV21 format,
        // so a 640×480 preview reads 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Releasing first stops further frames, so one code gives one scanComplete.
            releaseCamera();
            scanComplete(result.getText());
        } catch (NotFoundException e) {
            // No code in this frame: reading goes on.
        }
    }

    /**
     * A web link opens with ACTION_VIEW; any other code is shown in an alert.
     */
    @Override
    public void scanComplete(String code) {
        if (code.startsWith("http://") || code.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
        } else {
            AlertDialogManager.get().show(getContext(), code);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.scan);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }
}
