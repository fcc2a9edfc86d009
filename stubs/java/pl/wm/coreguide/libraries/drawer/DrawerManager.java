package pl.wm.coreguide.libraries.drawer;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.mobilneapi.dao.MenuAction;

/**
 * Stand-in for the maker's core library: the toolbar and the material drawer of BasicActivity.
 */
public class DrawerManager {
    public enum ToolbarMode { HAMBURGER, ARROW }

    private static DrawerManager instance;
    private Toolbar toolbar;
    private Drawer drawer;

    public static DrawerManager getInstance() {
        if (instance == null) {
            instance = new DrawerManager();
        }
        return instance;
    }

    public DrawerManager setupToolbar(BasicActivity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        return this;
    }

    /**
     * A tap on an item hands its menu to clickMain; the arrow of ARROW mode goes back.
     */
    public DrawerManager setupDrawer(final BasicActivity activity, DrawerItemFactory factory) {
        drawer = new DrawerBuilder().withActivity(activity).withToolbar(toolbar)
                .withDrawerItems(factory.getDrawerItems(activity))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem.getTag() instanceof MenuAction) {
                            activity.clickMain((MenuAction) drawerItem.getTag());
                        }
                        return true;
                    }
                })
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    @Override
                    public boolean onNavigationClickListener(View clickedView) {
                        activity.onBackPressed();
                        return true;
                    }
                })
                .build();
        DrawerArrowDrawable arrow = new DrawerArrowDrawable(activity);
        arrow.setProgress(1f);
        drawer.getActionBarDrawerToggle().setHomeAsUpIndicator(arrow);
        return this;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    /**
     * HAMBURGER shows the drawer toggle and lets the drawer open; ARROW shows a back arrow.
     */
    public void setToolbarMode(ToolbarMode mode) {
        boolean hamburger = mode == ToolbarMode.HAMBURGER;
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(hamburger);
        drawer.getDrawerLayout().setDrawerLockMode(hamburger ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
