package pl.wm.coreguide.libraries.drawer;

import android.content.Context;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import pl.wm.database.menus;

/**
 * Stand-in for the maker's core library: a drawer item named and tagged by its menu, with an icon
 * tinted by getIconFontColor.
 */
public class CustomPrimaryDrawerItem extends PrimaryDrawerItem {

    public CustomPrimaryDrawerItem(menus menu) {
        withName(menu.getName());
        withTag(menu);
        withIcon(android.R.drawable.ic_menu_compass);
        withIconTintingEnabled(true);
    }

    @Override
    public int getIconColor(Context ctx) {
        return getIconFontColor(ctx);
    }

    protected int getIconFontColor(Context context) {
        return super.getIconColor(context);
    }
}
