/*
 * Robolectric tests that open the fourth drawer entry of PGOActivity, whose screen is a
 * RecyclerView of list elements, and then check each row's label, what a tap on it opens, and the
 * alerts shown when there is nothing to show. Each test gets a new activity from start(). sql
 * writes into guide.db, which the list reads, so it must run before open(). open() clicks the menu
 * entry and runs the main looper so that the fragment's views exist. tap(n) opens the list again,
 * clicks row n and returns the activity that the click started, or null when the click stayed
 * inside the app.
 */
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
    /**
     * MEDIA begins every expected media address. EMPTY is the text that an element with no
     * material shows, both as its row label and as an alert message.
     */
    String MEDIA = "https://guide.example/media/", EMPTY = "Brak materiałów";
    PGOActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the home screen is
        // showing before any test clicks.
        activity = Robolectric.buildActivity(PGOActivity.class).setup().get();
    }

    void sql(String query, Object... args) {
        // try-with-resources closes the database after each statement.
        try (SQLiteDatabase database = activity.openOrCreateDatabase("guide.db", 0, null)) {
            database.execSQL(query, args);
        }
    }

    RecyclerView open() {
        // getDrawerMenus(false).get(3) is the entry that the multimedia test expects to show the
        // "Multimedia" subtitle.
        activity.clickMain(MObjects.getDrawerMenus(false).get(3));
        // Runs the pending fragment transaction; without it the recycler view may not be attached
        // yet and findViewById can return null.
        idleMainLooper();
        return activity.findViewById(R.id.recycler_view);
    }

    Intent tap(int position) {
        // getChildAt counts only the rows that are laid out, so position is a visible row, not an
        // adapter position.
        open().getChildAt(position).performClick();
        idleMainLooper();
        // Takes the next started intent off the shadow's queue, so two calls never see the same
        // intent, and gives null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    Object text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    /** Drawer to titled list with images; audio opens its link; arrow back home. */
    @Test
    public void multimedia() {
        // Row 0 is the audio element; tapping it hands its link to a viewer app through
        // ACTION_VIEW.
        Intent intent = tap(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MEDIA + "przewodnik.mp3", intent.getDataString());
        // The recycler view is the one that tap() reopened, so row 1 is the gallery element.
        View toolbar = activity.findViewById(R.id.toolbar), row = activity.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(1);
        assertEquals("Multimedia", text(toolbar, R.id.subtitle));
        // The image loader's key for a view can have the target size appended to the address, so
        // only the prefix is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.image)).startsWith(MEDIA + "galeria.jpg"));
        // The toolbar's first touchable view is the navigation button; the test expects clicking
        // it to lead back to the carousel home.
        toolbar.getTouchables().get(0).performClick();
        idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CarouselHomeFragment);
    }

    /** Rows in order; label priority audio, gallery, video, else empty. */
    @Test
    public void labels() {
        // Adds an image-kind row to element 1 and a video-kind row to element 2, so the expected
        // labels test the priority order named above rather than the seeded data alone.
        sql("INSERT INTO lists_elements_images(element_id,kind) VALUES(?,?),(?,?)", 1, "image", 2, "video");
        RecyclerView list = open();
        String shown = "";
        // Builds "name:type," for each visible row, so a change in the order or the number of rows
        // also fails the comparison.
        for (int i = 0; i < list.getChildCount(); i++)
            shown += text(list.getChildAt(i), R.id.name) + ":" + text(list.getChildAt(i), R.id.type) + ",";
        assertEquals("Przewodnik audio:Audio,Galeria zdjęć:Galeria,Film o parku:Wideo,Wkrótce:" + EMPTY + ",", shown);
    }

    /** Gallery gets name and image URLs in order; video plays the first. */
    @Test
    public void taps() {
        Intent intent = tap(1);
        assertEquals("Galeria zdjęć", intent.getStringExtra("GalleryActivity.TITLE"));
        // The URL list is compared through its toString, for example "[a, b]", which also checks
        // the order of the images.
        assertEquals("[" + MEDIA + "biskupia_kopa.jpg, " + MEDIA + "jarnoltowek.jpg]", "" + intent.getStringArrayListExtra("GalleryActivity.URLS"));
        // A video tap starts no activity; instead it replaces the container with a fragment whose
        // root view is a VideoView.
        assertNull(tap(2));
        VideoView video = (VideoView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(MEDIA + "film_o_parku.mp4", shadowOf(video).getVideoURIString());
        assertEquals(1, shadowOf(video).getCurrentVideoState());
    }

    /** type_empty alert for an empty element and for a missing list. */
    @Test
    public void alerts() {
        // Row 3 has no material, so the tap starts nothing and shows an alert instead.
        assertNull(tap(3));
        assertEquals(EMPTY, shadowOf(getLatestAlertDialog()).getMessage());
        // Dismissing this dialog means the isShowing check further down can only pass if a new
        // alert was shown.
        getLatestAlertDialog().dismiss();
        // Deleting every element of list 406 leaves the Multimedia screen with no list, so open()
        // finds no adapter and the EMPTY alert appears.
        sql("DELETE FROM lists_elements WHERE list_id=?", 406);
        assertNull(open().getAdapter());
        assertTrue(getLatestAlertDialog().isShowing());
        assertEquals(EMPTY, shadowOf(getLatestAlertDialog()).getMessage());
    }
}
