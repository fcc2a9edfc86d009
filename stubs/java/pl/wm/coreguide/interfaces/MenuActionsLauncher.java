package pl.wm.coreguide.interfaces;

import pl.wm.mobilneapi.dao.MenuAction;

/**
 * Stand-in for the maker's core library: the screens that a menu entry opens.
 */
public interface MenuActionsLauncher {
    void onShowHome();

    void onShowObjects(MenuAction menu, long... categoryIds);

    void onShowList(long listId);
}
