package pl.wm.coreguide.interfaces;

import pl.wm.mobilneapi.dao.MenuAction;

/**
 * Stand-in for the maker's core library: a tap on a menu entry.
 */
public interface MenuClickListener {
    void onItemClicked(MenuAction menu);
}
