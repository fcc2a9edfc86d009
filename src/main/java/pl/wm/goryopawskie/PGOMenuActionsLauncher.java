/*
 * Adds an apps list action to the core menu actions launcher.
 */
package pl.wm.goryopawskie;

import pl.wm.coreguide.interfaces.MenuActionsLauncher;
import pl.wm.mobilneapi.dao.MenuAction;

public interface PGOMenuActionsLauncher extends MenuActionsLauncher {
    void showAppsList(MenuAction menuAction);
}
