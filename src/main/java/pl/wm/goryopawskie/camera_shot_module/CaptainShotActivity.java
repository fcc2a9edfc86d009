/*
 * Camera screen with a scrolling strip of picture choices and a share action. onCreate loads four
 * typed resource arrays, turns the front full-size and front icon arrays into resource id arrays,
 * and wraps them in an adapter bound to the photo view. The strip runs vertically in landscape and
 * horizontally otherwise. Once photoDone is set, the options menu shows share, which saves the
 * photo, builds a file URI for pictureFile and sends it through a chooser.
 */
package pl.wm.goryopawskie.camera_shot_module;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.File;

import pl.wm.goryopawskie.R;
import pl.wm.goryopawskie.camera_shot_module.camera.CaptainCameraActivity;

public class CaptainShotActivity extends CaptainCameraActivity {
    protected TypedArray frontPictureArray;
    protected TypedArray backPictureArray;
    private RecyclerView.Adapter frontAdapter;
    private RecyclerView.Adapter backAdapter;

    private static final int MENU_ITEM_PICKER = 472;
    protected TypedArray frontPictureArray_small;
    protected TypedArray backPictureArray_small;
    int[] frontResId;
    int[] backResId;
    int[] frontIkonId;
    int[] backIkonId;
    int[] pom;
    Bitmap bmp;
    Uri photo;

    File path;

    private RecyclerView.LayoutManager layoutManager;
    private static final int PICKER_REQUEST = 666;

    private static final int IMAGES_COUNT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These arrays are read only once, because transformTypeArraytoInt recycles each array it
        // converts.
        frontPictureArray = getResources().obtainTypedArray(R.array.frontArray);
        backPictureArray = getResources().obtainTypedArray(R.array.backArray);
        frontPictureArray_small = getResources().obtainTypedArray(R.array.frontArray_ikony);
        backPictureArray_small = getResources().obtainTypedArray(R.array.backArray_ikony);
        // Runs after super.onCreate because it reads the inherited photoImageView, recyclerView
        // and isLand.
        prepareTable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clears whatever the superclass inflated, so the share item is the only entry, and only
        // after a photo is done.
        menu.clear();

        if (photoDone)
            getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        if (id == R.id.share) {
            // Sets the photo field used below, so it must run before the intent is built.
            preparePhoto();

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            // If photo is null the chooser still opens, but with no stream attached.
            if (photo != null) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, photo);
            }
            startActivity(Intent.createChooser(sendIntent, ""));

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void preparePhoto() {
        savePhotoforShare();

        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        bmp = BitmapFactory.decodeFile(pictureFile.getPath());

        String imagePath = pictureFile.getPath();
        photo = Uri.parse("file://"+imagePath);

    }

    public void prepareTable(){
        prepareTable(photoImageView);
    }

    /**
     * Converts three of the arrays, but the adapter only uses the front icon and front picture
     * ids.
     */
    public void prepareTable(ImageView photoImageView) {
        frontResId = transformTypeArraytoInt(frontPictureArray);
        backResId = transformTypeArraytoInt(backPictureArray);
        frontIkonId = transformTypeArraytoInt(frontPictureArray_small);
        frontAdapter = getAdapter(frontIkonId, frontResId, photoImageView);

        // In landscape the strip is a vertical list and otherwise a horizontal one.
        if (isLand) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Takes the icon ids first and the picture ids second, and is protected so a subclass can
     * supply a different adapter.
     */
    protected RecyclerView.Adapter getAdapter(int[] ikona, int[] tlo, ImageView photoImageView) {
        return new CaptainShotAdapter(ikona, tlo, photoImageView);
    }


    @Override
    public void setRecyclerView(boolean frontCamera){
        if(frontCamera) {
            recyclerView.setAdapter(frontAdapter);
        }
        else{
            recyclerView.setAdapter(frontAdapter);
        }
    }

    /**
     * Each call puts a new array in pom and returns it, so earlier results are not changed and pom
     * only holds the latest one.
     */
    public int[] transformTypeArraytoInt(TypedArray typedArray){
        int count = typedArray.length();
        pom = new int[count];
        for (int i = 0; i < pom.length; ++i) {
            // Entries that are not resources give 0.
            pom[i] = typedArray.getResourceId(i, 0);
        }
        // The typed array can't be used after this call, so each array is converted only once.
        typedArray.recycle();

        return pom;
    }
}
