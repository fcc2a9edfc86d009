/*
 * Main activity: it builds the navigation drawer from menu data, shows a carousel fragment as
 * home, and sends two menu targets to screens of its own. Category id 555 opens a camera shot
 * activity and list id 406 opens the multimedia fragment. Every other id goes to BasicActivity. It
 * also fills the toolbar's two title views and hands itself to DrawerManager as both the drawer
 * item factory and the launcher.
 */
package pl.wm.goryopawskie;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.libraries.drawer.CustomDividerDrawerItem;
import pl.wm.coreguide.libraries.drawer.CustomPrimaryDrawerItem;
import pl.wm.coreguide.libraries.drawer.DrawerItemFactory;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.menus;
import pl.wm.goryopawskie.camera_shot_module.CaptainShotActivity;
import pl.wm.goryopawskie.camera_shot_module.photo.KBCaptainShotActivity;
import pl.wm.goryopawskie.carousel.CarouselHomeFragment;
import pl.wm.goryopawskie.multimedia.MultimediaFragment;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;

public class PGOActivity extends BasicActivity implements DrawerItemFactory, PGOMenuActionsLauncher {
    public static int positionMenu = 1;

    @Override
    protected void setupDrawer() {
        // Passes this activity twice, so DrawerManager gets its drawer items from getDrawerItems
        // below.
        DrawerManager.getInstance().setupToolbar(this, mToolbar).setupDrawer(this, this);
    }

    @Override
    public ArrayList<IDrawerItem> getDrawerItems(Context context) {
        ArrayList<IDrawerItem> drawerItems = new ArrayList<>();

        // Header and element entries both become primary items with the drawer icon colour,
        // separators become dividers, and entries of any other kind are left out.
        for (menus drawerMenu : MObjects.getDrawerMenus(false)) {
            if(drawerMenu.isHeader() || drawerMenu.isElement()){
                drawerItems.add(new CustomPrimaryDrawerItem(drawerMenu){
                    @Override
                    protected int getIconFontColor(Context context) {
                        return ContextCompat.getColor(context, R.color.drawer_item_icon);
                    }
                });
            } else if(drawerMenu.isSeparator()){
                drawerItems.add(new CustomDividerDrawerItem());
            }
        }

        return drawerItems;
    }

    @Override
    public void setToolbarColor(boolean animate) {
        // Always calls the two-flag overload with true, true, whatever the animate argument is.
        setToolbarColor(true, true);
    }

    @Override
    protected MainFragment onShowDefaultHome() {
        // Attaches the fragment under its class simple name and returns the same instance to the
        // caller, while onShowHome attaches a fresh one and returns nothing.
        CarouselHomeFragment fragment = CarouselHomeFragment.newInstance();
        attachFragment(fragment, CarouselHomeFragment.class.getSimpleName());
        return fragment;
    }

    @Override
    public void onShowHome() {
        attachFragment(CarouselHomeFragment.newInstance(), CarouselHomeFragment.class.getSimpleName());
    }

    @Override
    public void showAppsList(MenuAction menu) {
    }

    @Override
    public void setToolbarTitle(String title, String subTitle, boolean animate) {
        ((TextView) findViewById(R.id.title)).setText((subTitle == null) ? getString(R.string.app_name_part1) : subTitle);
        ((TextView) findViewById(R.id.subtitle)).setText((title == null) ? "" : title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Removes the top fragment back stack entry, and FragmentManager does this asynchronously.
        fragmentManager.popBackStack();
    }

    @Override
    public void onShowObjects(MenuAction menu, long... categoryIds) {
        // Category 555 opens the camera shot screen instead of an object list
        if (categoryIds.length > 0 && categoryIds[0] == 555) {
            // Passes withAnimal true and fromGallery false, so this path always opens
            // KBCaptainShotActivity.
            showCameraShoot(menu.getName(), true, false);
            return;
        }
        super.onShowObjects(menu, categoryIds);
    }

    /**
     * withAnimal chooses KBCaptainShotActivity over CaptainShotActivity, and only that activity
     * gets the gallery flag. Both activities receive the title and the withAnimal value.
     */
    public void showCameraShoot(String title, boolean withAnimal, boolean fromGallery) {
        Intent intent;

        if (withAnimal) {
            intent = new Intent(this, KBCaptainShotActivity.class);
            intent.putExtra("KBCaptainShotActivity.FROM_GALERRY", fromGallery);
        }else {
            intent = new Intent(this, CaptainShotActivity.class);
        }

        // Every extra key starts with "KBCaptainShotActivity.", even when the target is
        // CaptainShotActivity, so the receiving activity must read these exact strings.
        intent.putExtra("KBCaptainShotActivity.WITH_ANIMALS", withAnimal);
        intent.putExtra("KBCaptainShotActivity.TITLE", title);
        startActivity(intent);
    }

    @Override
    public void onShowList(long listId) {
        // List 406 is shown as the multimedia screen
        if(listId == 406){
            attachFragment(MultimediaFragment.newInstance(), MultimediaFragment.class.getSimpleName(), true);
            return;
        }
        super.onShowList(listId);
    }
}
