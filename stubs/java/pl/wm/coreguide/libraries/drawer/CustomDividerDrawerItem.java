package pl.wm.coreguide.libraries.drawer;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

/**
 * Stand-in for the maker's core library: the drawer's separator.
 */
public class CustomDividerDrawerItem extends DividerDrawerItem {
}
