/*
 * Drives the postcard camera and gallery screens under Robolectric with native graphics, so real
 * JPEG and PNG coding and pixel reads work. Helpers make test JPEGs with a known red corner and an
 * EXIF orientation, tap strip cells and run the share flow. Tests check where the red corner ends
 * up, which sizes the two scalers give, and which screen each postcard button opens with which
 * extras.
 */
package pl.wm.goryopawskie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import java.io.*;
import java.nio.file.Files;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.goryopawskie.camera_shot_module.photo.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    static final String EXTRA = "KBCaptainShotActivity.";

    /**
     * Makes a blue picture whose top-left quarter is red, saved as JPEG at quality 100 with the
     * given EXIF orientation; where the red quarter lands after a scale shows how the picture was
     * turned or flipped.
     */
    static File jpeg(int width, int height, String exif) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height / 2);
        canvas.drawColor(Color.RED);
        File file = File.createTempFile("pic", ".jpg");
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        ExifInterface exifTags = new ExifInterface(file.getPath());
        exifTags.setAttribute("Orientation", exif);
        exifTags.saveAttributes();
        return file;
    }

    static boolean red(Bitmap bitmap, int pixelX, int pixelY) {
        // A threshold of 128 allows for JPEG blur; blue pixels have a red part near 0.
        return Color.red(bitmap.getPixel(pixelX, pixelY)) > 128;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int strip(Activity activity, int tap) {
        RecyclerView stripView = activity.findViewById(R.id.overlay_strip);
        stripView.getChildAt(tap).performClick();
        return ((LinearLayoutManager) stripView.getLayoutManager()).getOrientation();
    }

    static Bitmap share(Activity activity, int overlay) {
        activity.findViewById(R.id.share).performClick();
        // Share must start an intent whose EXTRA_INTENT holds the ACTION_SEND intent; action and
        // type are joined so one assert covers both.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "image/*", send.getAction() + send.getType());
        Bitmap out = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The centre of the shared file must equal the overlay resource's pixel at 100,100,
        // showing the overlay was drawn there over the photo.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), overlay).getPixel(100, 100),
                out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        return out;
    }

    /** Entry 3195: camera, strip, camera switch, overlay, shot, share. */
    @Test
    public void postcardShotAndShare() throws Exception {
        // AsyncTask work runs inline on the calling thread, so ScalePhotoTask finishes within the
        // next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity home = Robolectric.buildActivity(PGOActivity.class).setup().get();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        home.findViewById(R.id.viewpagerTop).findViewsWithText(found, "Pocztówka z parku", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(KBCaptainShotActivity.class.getName(), intent.getComponent().getClassName());
        KBCaptainShotActivity shot = Robolectric.buildActivity(KBCaptainShotActivity.class, intent).setup().get();
        assertEquals("Pocztówka z parku", shot.getTitle());
        // With the front camera and the default portrait screen the strip is horizontal; tapping
        // cell 1 picks the overlay that share later checks.
        shot.findViewById(R.id.switch_camera).performClick();
        idle();
        assertEquals(LinearLayoutManager.HORIZONTAL, strip(shot, 1));
        assertNull(shot.findViewById(R.id.share));
        // Empty bytes still write a file but give no bitmap, so no photo is shown and there is
        // still no share item.
        shot.onPictureTaken(new byte[0], null);
        idle();
        assertNull(shot.findViewById(R.id.share));
        shot.onPictureTaken(Files.readAllBytes(jpeg(2000, 1500, "1").toPath()), null);
        idle();
        // A 2000×1500 shot with EXIF 1 is scaled to 1920 wide, as in the scaleRules table.
        assertEquals(1920, ((ImageView) shot.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
        assertTrue(red(share(shot, R.drawable.overlay_front_2), 0, 0));
    }

    /** Postcard mode: title, arrow, what each button opens. */
    @Test
    public void postcardModeButtons() {
        PGOActivity home = Robolectric.buildActivity(PGOActivity.class).setup().get();
        home.attachFragment(PostcardModeFragment.newInstance(), "p", true);
        idle();
        assertFalse(DrawerManager.getInstance().getDrawer().getActionBarDrawerToggle().isDrawerIndicatorEnabled());
        assertEquals("Pocztówka", ((TextView) home.findViewById(R.id.subtitle)).getText());
        // Each pair is: target class name contains KB, and the FROM_GALERRY extra, null when
        // absent. So the first, third and last buttons open another screen without that extra,
        // while the second, fourth and fifth open the KB screen with false, true and false.
        Object[][] want = {{false, null}, {true, false}, {false, null}, {true, true}, {true, false}, {false, null}};
        int[] ids = {R.id.new_photo_from_park, R.id.photo_with_animal, R.id.choose_from_gallery,
                R.id.choose_from_gallery_with_animal, R.id.picture_animal, R.id.picture_frame};
        for (int i = 0; i < 6; i++) {
            home.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertArrayEquals(want[i], new Object[]{intent.getComponent().getClassName().contains("KB"), intent.getExtras().get(EXTRA + "FROM_GALERRY")});
            assertEquals("Pocztówka", intent.getStringExtra(EXTRA + "TITLE"));
        }
    }

    /** Gallery, landscape: cancel or a file that isn't a picture keeps the screen; a pick is scaled, turned, shared. */
    @Test
    public void galleryPick() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        Activity activity = Robolectric.buildActivity(KBCaptainShotActivity.class, new Intent().putExtra(EXTRA + "FROM_GALERRY", true)).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        // An empty temp file is a pick that cannot be read as a picture; the photo view stays
        // empty.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("pic", ".jpg"))));
        idle();
        assertNull(((ImageView) activity.findViewById(R.id.photo)).getDrawable());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(1500, 2000, "6"))));
        idle();
        assertEquals(LinearLayoutManager.VERTICAL, strip(activity, 0));
        // Per scaleRules, ScaleUtils makes a 1500×2000 picture 810×1080, and EXIF 6 swaps the
        // sides after scaling, as row five shows, so the shared result is 1080×810 and its height
        // 810.
        assertEquals(810, share(activity, R.drawable.overlay_front_1).getHeight());
    }

    /** ScalePhotoTask, ScaleUtils: sizes, centre crop, small kept, EXIF turn. */
    @Test
    public void scaleRules() throws Exception {
        // columns: source width, source height, EXIF orientation, task width, task height, utils width, utils height, red quadrant (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left)
        int[][] cases = {{1500, 2000, 1, 1080, 1920, 810, 1080, 0}, {1000, 2400, 1, 800, 1920, 450, 1080, 0},
                {2000, 1500, 1, 1920, 1080, 1920, 1440, 0}, {1200, 1200, 1, 1200, 1200, 1080, 1080, 0},
                {2000, 1500, 6, 1080, 1920, 1440, 1920, 1}, {40, 20, 3, 40, 20, 40, 20, 2}, {40, 20, 8, 20, 40, 20, 40, 3}};
        for (int[] testCase : cases) {
            File file = jpeg(testCase[0], testCase[1], "" + testCase[2]);
            // In the table ScalePhotoTask turns 1500×2000 into 1080×1920, which changes the aspect
            // so part is cut, while 1000×2400 becomes 800×1920 with the aspect kept, and 1200×1200
            // and 40×20 stay as they are.
            Bitmap photoTask = new ScalePhotoTask(null, file).execute().get(), utils = ScaleUtils.getScaledBitmap(file.getPath());
            assertArrayEquals(testCase, new int[]{testCase[0], testCase[1], testCase[2], photoTask.getWidth(), photoTask.getHeight(), utils.getWidth(), utils.getHeight(), testCase[7]});
            // Each check point is 9 px from the centre, quadrants numbered clockwise from
            // top-left: 0 and 3 are left, 0 and 1 are top. Only the expected quadrant may be red;
            // 9 px still fits the 20×40 cases, whose centre is 10,20.
            for (Bitmap scaled : new Bitmap[]{photoTask, utils})
                for (int quadrant = 0; quadrant < 4; quadrant++)
                    assertEquals(quadrant == testCase[7], red(scaled, scaled.getWidth() / 2 + (quadrant % 3 == 0 ? -9 : 9), scaled.getHeight() / 2 + (quadrant < 2 ? -9 : 9)));
        }
    }
}
