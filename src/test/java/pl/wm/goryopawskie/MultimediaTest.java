package pl.wm.goryopawskie;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import pl.wm.goryopawskie.carousel.CarouselHomeFragment;
import pl.wm.mobilneapi.data.MObjects;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    String M = "https://guide.example/media/", E = "Brak materiałów";
    PGOActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(PGOActivity.class).setup().get();
    }

    void sql(String q, Object... v) {
        try (SQLiteDatabase db = a.openOrCreateDatabase("guide.db", 0, null)) {
            db.execSQL(q, v);
        }
    }

    RecyclerView open() {
        a.clickMain(MObjects.getDrawerMenus(false).get(3));
        idleMainLooper();
        return a.findViewById(R.id.recycler_view);
    }

    Intent tap(int i) {
        open().getChildAt(i).performClick();
        idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    Object text(View v, int i) {
        return ((TextView) v.findViewById(i)).getText();
    }

    /** Drawer to titled list with images; audio opens its link; arrow back home. */
    @Test
    public void multimedia() {
        Intent i = tap(0);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(M + "przewodnik.mp3", i.getDataString());
        View t = a.findViewById(R.id.toolbar), r = a.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(1);
        assertEquals("Multimedia", text(t, R.id.subtitle));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) r.findViewById(R.id.image)).startsWith(M + "galeria.jpg"));
        t.getTouchables().get(0).performClick();
        idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CarouselHomeFragment);
    }

    /** Rows in order; label priority audio, gallery, video, else empty. */
    @Test
    public void labels() {
        sql("INSERT INTO lists_elements_images(element_id,kind) VALUES(?,?),(?,?)", 1, "image", 2, "video");
        RecyclerView r = open();
        String s = "";
        for (int i = 0; i < r.getChildCount(); i++)
            s += text(r.getChildAt(i), R.id.name) + ":" + text(r.getChildAt(i), R.id.type) + ",";
        assertEquals("Przewodnik audio:Audio,Galeria zdjęć:Galeria,Film o parku:Wideo,Wkrótce:" + E + ",", s);
    }

    /** Gallery gets name and image URLs in order; video plays the first. */
    @Test
    public void taps() {
        Intent i = tap(1);
        assertEquals("Galeria zdjęć", i.getStringExtra("GalleryActivity.TITLE"));
        assertEquals("[" + M + "biskupia_kopa.jpg, " + M + "jarnoltowek.jpg]", "" + i.getStringArrayListExtra("GalleryActivity.URLS"));
        assertNull(tap(2));
        VideoView v = (VideoView) a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(M + "film_o_parku.mp4", shadowOf(v).getVideoURIString());
        assertEquals(1, shadowOf(v).getCurrentVideoState());
    }

    /** type_empty alert for an empty element and for a missing list. */
    @Test
    public void alerts() {
        assertNull(tap(3));
        assertEquals(E, shadowOf(getLatestAlertDialog()).getMessage());
        getLatestAlertDialog().dismiss();
        sql("DELETE FROM lists_elements WHERE list_id=?", 406);
        assertNull(open().getAdapter());
        assertTrue(getLatestAlertDialog().isShowing());
        assertEquals(E, shadowOf(getLatestAlertDialog()).getMessage());
    }
}
