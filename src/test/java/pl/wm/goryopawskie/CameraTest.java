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
    static final String K = "KBCaptainShotActivity.";

    static File jpeg(int w, int h, String exif) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, w / 2, h / 2);
        c.drawColor(Color.RED);
        File f = File.createTempFile("pic", ".jpg");
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        ExifInterface e = new ExifInterface(f.getPath());
        e.setAttribute("Orientation", exif);
        e.saveAttributes();
        return f;
    }

    static boolean red(Bitmap b, int x, int y) {
        return Color.red(b.getPixel(x, y)) > 128;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int strip(Activity a, int tap) {
        RecyclerView r = a.findViewById(R.id.overlay_strip);
        r.getChildAt(tap).performClick();
        return ((LinearLayoutManager) r.getLayoutManager()).getOrientation();
    }

    static Bitmap share(Activity a, int overlay) {
        a.findViewById(R.id.share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "image/*", send.getAction() + send.getType());
        Bitmap out = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(BitmapFactory.decodeResource(a.getResources(), overlay).getPixel(100, 100),
                out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        return out;
    }

    /** Entry 3195: camera, strip, camera switch, overlay, shot, share. */
    @Test
    public void postcardShotAndShare() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity home = Robolectric.buildActivity(PGOActivity.class).setup().get();
        java.util.ArrayList<View> v = new java.util.ArrayList<>();
        home.findViewById(R.id.viewpagerTop).findViewsWithText(v, "Pocztówka z parku", View.FIND_VIEWS_WITH_TEXT);
        ((View) v.get(0).getParent().getParent()).performClick();
        Intent in = shadowOf(home).getNextStartedActivity();
        assertEquals(KBCaptainShotActivity.class.getName(), in.getComponent().getClassName());
        KBCaptainShotActivity a = Robolectric.buildActivity(KBCaptainShotActivity.class, in).setup().get();
        assertEquals("Pocztówka z parku", a.getTitle());
        a.findViewById(R.id.switch_camera).performClick();
        idle();
        assertEquals(LinearLayoutManager.HORIZONTAL, strip(a, 1));
        assertNull(a.findViewById(R.id.share));
        a.onPictureTaken(Files.readAllBytes(jpeg(2000, 1500, "1").toPath()), null);
        idle();
        assertEquals(1920, ((ImageView) a.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
        assertTrue(red(share(a, R.drawable.overlay_front_2), 0, 0));
    }

    /** Postcard mode: title, arrow, what each button opens. */
    @Test
    public void postcardModeButtons() {
        PGOActivity home = Robolectric.buildActivity(PGOActivity.class).setup().get();
        home.attachFragment(PostcardModeFragment.newInstance(), "p", true);
        idle();
        assertFalse(DrawerManager.getInstance().getDrawer().getActionBarDrawerToggle().isDrawerIndicatorEnabled());
        assertEquals("Pocztówka", ((TextView) home.findViewById(R.id.subtitle)).getText());
        Object[][] want = {{false, null}, {true, false}, {false, null}, {true, true}, {true, false}, {false, null}};
        int[] ids = {R.id.new_photo_from_park, R.id.photo_with_animal, R.id.choose_from_gallery,
                R.id.choose_from_gallery_with_animal, R.id.picture_animal, R.id.picture_frame};
        for (int i = 0; i < 6; i++) {
            home.findViewById(ids[i]).performClick();
            Intent in = shadowOf(home).getNextStartedActivity();
            assertArrayEquals(want[i], new Object[]{in.getComponent().getClassName().contains("KB"), in.getExtras().get(K + "FROM_GALERRY")});
            assertEquals("Pocztówka", in.getStringExtra(K + "TITLE"));
        }
    }

    /** Gallery, landscape: cancel keeps the screen; a pick is scaled, turned, shared. */
    @Test
    public void galleryPick() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        Activity a = Robolectric.buildActivity(KBCaptainShotActivity.class, new Intent().putExtra(K + "FROM_GALERRY", true)).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(((ImageView) a.findViewById(R.id.photo)).getDrawable());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(1500, 2000, "6"))));
        idle();
        assertEquals(LinearLayoutManager.VERTICAL, strip(a, 0));
        assertEquals(810, share(a, R.drawable.overlay_front_1).getHeight());
    }

    /** ScalePhotoTask, ScaleUtils: sizes, centre crop, small kept, EXIF turn. */
    @Test
    public void scaleRules() throws Exception {
        int[][] c = {{1500, 2000, 1, 1080, 1920, 810, 1080, 0}, {1000, 2400, 1, 800, 1920, 450, 1080, 0},
                {2000, 1500, 1, 1920, 1080, 1920, 1440, 0}, {1200, 1200, 1, 1200, 1200, 1080, 1080, 0},
                {2000, 1500, 6, 1080, 1920, 1440, 1920, 1}, {40, 20, 3, 40, 20, 40, 20, 2}, {40, 20, 8, 20, 40, 20, 40, 3}};
        for (int[] s : c) {
            File f = jpeg(s[0], s[1], "" + s[2]);
            Bitmap b = new ScalePhotoTask(null, f).execute().get(), u = ScaleUtils.getScaledBitmap(f.getPath());
            assertArrayEquals(s, new int[]{s[0], s[1], s[2], b.getWidth(), b.getHeight(), u.getWidth(), u.getHeight(), s[7]});
            for (Bitmap x : new Bitmap[]{b, u})
                for (int q = 0; q < 4; q++)
                    assertEquals(q == s[7], red(x, x.getWidth() / 2 + (q % 3 == 0 ? -9 : 9), x.getHeight() / 2 + (q < 2 ? -9 : 9)));
        }
    }
}
