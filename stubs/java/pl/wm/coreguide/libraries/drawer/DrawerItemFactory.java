package pl.wm.coreguide.libraries.drawer;

import android.content.Context;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

/**
 * Stand-in for the maker's core library: gives the drawer its items.
 */
public interface DrawerItemFactory {
    ArrayList<IDrawerItem> getDrawerItems(Context context);
}
