/*
 * Checks the home screen and navigation of PGOActivity under Robolectric: toolbar state, the
 * wrapping carousel pager and its pages, footer slots, drawer items, and rebuilding after database
 * changes. Each test starts from a fresh activity with the paused main looper idled by hand.
 * Helpers read view text and pack the toolbar title, subtitle, background colour and drawer lock
 * mode into one string, so a single assert checks the whole toolbar.
 */
package pl.wm.goryopawskie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.*;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.*;
import com.mikepenz.materialdrawer.Drawer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import pl.wm.coreguide.libraries.drawer.*;
import pl.wm.goryopawskie.carousel.*;
import pl.wm.goryopawskie.multimedia.MultimediaFragment;
import pl.wm.goryopawskie.scanner2.view.OScannerFragment;
import pl.wm.mobilneapi.data.MObjects;
import static android.support.v4.widget.DrawerLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    PGOActivity activity;
    View screen;
    Drawer drawer;

    @Before
    public void start() {
        // A static field, so it is set before the build and carries over between tests unless set
        // again.
        PGOActivity.positionMenu = 1;
        activity = Robolectric.buildActivity(PGOActivity.class).setup().get();
        // Posted work, like fragment commits, runs only when the looper is idled.
        idle();
        screen = activity.getWindow().getDecorView();
        drawer = DrawerManager.getInstance().getDrawer();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(View view, int id) {
        return "" + ((TextView) view.findViewById(id)).getText();
    }

    String toolbarState() {
        // The toolbar background must be a ColorDrawable for the cast to work.
        return text(screen, R.id.title) + "|" + text(screen, R.id.subtitle) + "|" + ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor() + "|" + drawer.getDrawerLayout().getDrawerLockMode(GravityCompat.START);
    }

    Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A new user taps the shown home page and gets its objects. */
    @Test
    public void opensPage() {
        ViewPager pager = screen.findViewById(R.id.viewpagerTop);
        assertEquals("Góry|Opawskie|0|" + LOCK_MODE_LOCKED_CLOSED, toolbarState());
        assertEquals(8, pager.getAdapter().getCount());
        View page = null;
        // The page whose left edge equals the scroll offset is the one in view; the others are
        // neighbours kept for paging.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        assertEquals("Mapa parku", text(page, R.id.title_menu));
        page.performClick();
        idle();
        assertEquals("mainscreen_action_select", ShadowLog.getLogsForTag("AnalyticsUtils").get(0).msg);
        // After the tap the toolbar takes the primary colour and the drawer is unlocked, against
        // colour 0 and locked closed on home.
        assertEquals("Park Krajobrazowy|Mapa parku|" + activity.getColor(R.color.primary) + "|" + LOCK_MODE_UNLOCKED, toolbarState());
        assertEquals("Biskupia Kopa", ((ListView) shownFragment().getView()).getAdapter().getItem(0));
    }

    /** Pages map to entries, wrap copies at the ends, placeholders by id. */
    @Test
    public void pages() {
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(activity, MObjects.getMainMenus(), null);
        int[] pos = {0, 2, 8}, res = {R.drawable.pocztowka_photo, R.drawable.mapa_photo, R.drawable.splash_bg};
        String[] names = {"Pocztówka z parku", "Mapa parku", "Odkryj park"};
        for (int i = 0; i < 3; i++) {
            View page = (View) adapter.instantiateItem(new FrameLayout(activity), pos[i]);
            // Title and its mirror view must both carry the name, hence the doubled string.
            assertEquals(names[i] + names[i], text(page, R.id.title_menu) + text(page, R.id.title_menu_mirror));
            // The resource id each cover drawable was made from shows which image the page got.
            assertEquals(res[i], shadowOf(((ImageView) page.findViewById(R.id.imageCover)).getDrawable()).getCreatedFromResId());
        }
    }

    /** A settled wrap page jumps to its twin; back from scan the home is full, at that page. */
    @Test
    public void wrapAndBack() {
        ViewPager pager = screen.findViewById(R.id.viewpagerTop);
        // With 8 pages, 0 and 7 are wrap copies: settling on 0 jumps to 6, on 7 to 1, and a real
        // page like 3 stays. The fake drag start and end make the pager report a settled scroll.
        for (int[] jump : new int[][]{{0, 6}, {7, 1}, {3, 3}}) {
            pager.setCurrentItem(jump[0], false);
            pager.beginFakeDrag();
            pager.endFakeDrag();
            assertEquals(jump[1], pager.getCurrentItem());
        }
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(1, toolbar.getMenu().size());
        shadowOf(activity).clickMenuItem(toolbar.getMenu().getItem(0).getItemId());
        idle();
        assertTrue(shownFragment() instanceof OScannerFragment);
        // Every ImageButton in the toolbar is clicked, which takes the navigation arrow back home.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        idle();
        ViewPager newPager = screen.findViewById(R.id.viewpagerTop);
        // A different pager means the home view was built anew, yet page 3 is restored.
        assertNotSame(pager, newPager);
        assertEquals(3, newPager.getCurrentItem());
        assertEquals("Skaner", text(screen, R.id.footer_text1));
    }

    /** A database update sets the carousel up anew: it wraps on the new count, and shows nothing when no entry is left. */
    @Test
    public void databaseUpdate() {
        CarouselHomeFragment home = (CarouselHomeFragment) shownFragment();
        ViewPager pager = screen.findViewById(R.id.viewpagerTop);
        android.database.sqlite.SQLiteDatabase db = activity.openOrCreateDatabase("guide.db", 0, null);
        // Removing one main entry leaves 7 pages, so settling on wrap page 0 now jumps to 5, one
        // less than before.
        db.execSQL("DELETE FROM menus WHERE id=?", new Object[]{3195});
        home.onDatabaseUpdated();
        idle();
        pager.setCurrentItem(0, false);
        pager.beginFakeDrag();
        pager.endFakeDrag();
        assertEquals(5, pager.getCurrentItem());
        db.execSQL("DELETE FROM menus WHERE place=?", new Object[]{"main"});
        home.onDatabaseUpdated();
        // With no main entry left, the pager has no pages at all.
        assertEquals(0, pager.getChildCount());
    }

    /** Footer size and icon follow the image; slot 2 does nothing, slot 3 opens a list. */
    @Test
    public void footer() {
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        TextView footerText1 = screen.findViewById(R.id.footer_text1), footerText2 = screen.findViewById(R.id.footer_text2);
        // Sizes are compared in pixels: 14 sp and 18 sp times the scaled density.
        assertEquals(14 * scaledDensity, footerText1.getTextSize(), 0);
        assertEquals(18 * scaledDensity, footerText2.getTextSize(), 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_img1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.footer_img2).getVisibility());
        Fragment before = shownFragment();
        screen.findViewById(R.id.footer_lin2).performClick();
        // Slot 2 must keep the same fragment instance, not merely one of the same class.
        idle();
        assertSame(before, shownFragment());
        screen.findViewById(R.id.footer_lin3).performClick();
        idle();
        assertEquals("Tajemnica Biskupiej Kopy", ((ListView) shownFragment().getView()).getAdapter().getItem(0));
    }

    /** Drawer item kinds and icon colour; taps route objects 555, list 406 and home. */
    @Test
    public void drawer() {
        assertTrue(drawer.getDrawerItems().get(4) instanceof CustomDividerDrawerItem);
        assertEquals(activity.getColor(R.color.drawer_item_icon), ((CustomPrimaryDrawerItem) drawer.getDrawerItems().get(0)).getIconColor(activity));
        // Inserting one link row into the drawer menus must bring the built item list to 6.
        activity.openOrCreateDatabase("guide.db", 0, null).execSQL("INSERT INTO menus(type,place) VALUES(?,?)", new Object[]{"link", "drawer"});
        assertEquals(6, activity.getDrawerItems(activity).size());
        drawer.setSelectionAtPosition(5, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String extra = "KBCaptainShotActivity.";
        assertTrue(intent.getComponent().getClassName().endsWith(".photo.KBCaptainShotActivity"));
        assertEquals("Pocztówka", intent.getStringExtra(extra + "TITLE"));
        assertTrue(intent.getBooleanExtra(extra + "WITH_ANIMALS", false));
        // The default of true means this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra(extra + "FROM_GALERRY", true));
        drawer.setSelectionAtPosition(3, true);
        idle();
        assertTrue(shownFragment() instanceof MultimediaFragment);
        // Opening the list from the drawer adds exactly one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        drawer.setSelectionAtPosition(1, true);
        idle();
        assertTrue(shownFragment() instanceof CarouselHomeFragment);
    }
}
