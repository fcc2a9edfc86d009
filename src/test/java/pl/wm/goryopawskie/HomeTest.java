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
    PGOActivity a;
    View w;
    Drawer d;

    @Before
    public void start() {
        PGOActivity.positionMenu = 1;
        a = Robolectric.buildActivity(PGOActivity.class).setup().get();
        idle();
        w = a.getWindow().getDecorView();
        d = DrawerManager.getInstance().getDrawer();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String t(View v, int id) {
        return "" + ((TextView) v.findViewById(id)).getText();
    }

    String bar() {
        return t(w, R.id.title) + "|" + t(w, R.id.subtitle) + "|" + ((ColorDrawable) w.findViewById(R.id.toolbar).getBackground()).getColor() + "|" + d.getDrawerLayout().getDrawerLockMode(GravityCompat.START);
    }

    Fragment f() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A new user taps the shown home page and gets its objects. */
    @Test
    public void opensPage() {
        ViewPager p = w.findViewById(R.id.viewpagerTop);
        assertEquals("Góry|Opawskie|0|" + LOCK_MODE_LOCKED_CLOSED, bar());
        assertEquals(8, p.getAdapter().getCount());
        View v = null;
        for (int i = 0; i < p.getChildCount(); i++) if (p.getChildAt(i).getLeft() == p.getScrollX()) v = p.getChildAt(i);
        assertEquals("Mapa parku", t(v, R.id.title_menu));
        v.performClick();
        idle();
        assertEquals("mainscreen_action_select", ShadowLog.getLogsForTag("AnalyticsUtils").get(0).msg);
        assertEquals("Park Krajobrazowy|Mapa parku|" + a.getColor(R.color.primary) + "|" + LOCK_MODE_UNLOCKED, bar());
        assertEquals("Biskupia Kopa", ((ListView) f().getView()).getAdapter().getItem(0));
    }

    /** Pages map to entries, wrap copies at the ends, placeholders by id. */
    @Test
    public void pages() {
        CarouselPagerAdapter ad = new CarouselPagerAdapter(a, MObjects.getMainMenus(), null);
        int[] pos = {0, 2, 8}, res = {R.drawable.pocztowka_photo, R.drawable.mapa_photo, R.drawable.splash_bg};
        String[] names = {"Pocztówka z parku", "Mapa parku", "Odkryj park"};
        for (int i = 0; i < 3; i++) {
            View v = (View) ad.instantiateItem(new FrameLayout(a), pos[i]);
            assertEquals(names[i] + names[i], t(v, R.id.title_menu) + t(v, R.id.title_menu_mirror));
            assertEquals(res[i], shadowOf(((ImageView) v.findViewById(R.id.imageCover)).getDrawable()).getCreatedFromResId());
        }
    }

    /** A settled wrap page jumps to its twin; back from scan the home is full, at that page. */
    @Test
    public void wrapAndBack() {
        ViewPager p = w.findViewById(R.id.viewpagerTop);
        for (int[] c : new int[][]{{0, 6}, {7, 1}, {3, 3}}) {
            p.setCurrentItem(c[0], false);
            p.beginFakeDrag();
            p.endFakeDrag();
            assertEquals(c[1], p.getCurrentItem());
        }
        Toolbar tb = w.findViewById(R.id.toolbar);
        assertEquals(1, tb.getMenu().size());
        shadowOf(a).clickMenuItem(tb.getMenu().getItem(0).getItemId());
        idle();
        assertTrue(f() instanceof OScannerFragment);
        for (int i = 0; i < tb.getChildCount(); i++) if (tb.getChildAt(i) instanceof ImageButton) tb.getChildAt(i).performClick();
        idle();
        ViewPager q = w.findViewById(R.id.viewpagerTop);
        assertNotSame(p, q);
        assertEquals(3, q.getCurrentItem());
        assertEquals("Skaner", t(w, R.id.footer_text1));
    }

    /** Footer size and icon follow the image; slot 2 does nothing, slot 3 opens a list. */
    @Test
    public void footer() {
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        TextView t1 = w.findViewById(R.id.footer_text1), t2 = w.findViewById(R.id.footer_text2);
        assertEquals(14 * sp, t1.getTextSize(), 0);
        assertEquals(18 * sp, t2.getTextSize(), 0);
        assertEquals(View.VISIBLE, w.findViewById(R.id.footer_img1).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.footer_img2).getVisibility());
        Fragment h = f();
        w.findViewById(R.id.footer_lin2).performClick();
        idle();
        assertSame(h, f());
        w.findViewById(R.id.footer_lin3).performClick();
        idle();
        assertEquals("Tajemnica Biskupiej Kopy", ((ListView) f().getView()).getAdapter().getItem(0));
    }

    /** Drawer item kinds and icon colour; taps route objects 555, list 406 and home. */
    @Test
    public void drawer() {
        assertTrue(d.getDrawerItems().get(4) instanceof CustomDividerDrawerItem);
        assertEquals(a.getColor(R.color.drawer_item_icon), ((CustomPrimaryDrawerItem) d.getDrawerItems().get(0)).getIconColor(a));
        a.openOrCreateDatabase("guide.db", 0, null).execSQL("INSERT INTO menus(type,place) VALUES(?,?)", new Object[]{"link", "drawer"});
        assertEquals(6, a.getDrawerItems(a).size());
        d.setSelectionAtPosition(5, true);
        Intent i = shadowOf(a).getNextStartedActivity();
        String k = "KBCaptainShotActivity.";
        assertTrue(i.getComponent().getClassName().endsWith(".photo.KBCaptainShotActivity"));
        assertEquals("Pocztówka", i.getStringExtra(k + "TITLE"));
        assertTrue(i.getBooleanExtra(k + "WITH_ANIMALS", false));
        assertFalse(i.getBooleanExtra(k + "FROM_GALERRY", true));
        d.setSelectionAtPosition(3, true);
        idle();
        assertTrue(f() instanceof MultimediaFragment);
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        d.setSelectionAtPosition(1, true);
        idle();
        assertTrue(f() instanceof CarouselHomeFragment);
    }
}
