package pl.wm.coreguide.interfaces;

import pl.wm.coreguide.libraries.drawer.DrawerManager;

/**
 * Stand-in for the maker's core library: a screen shown in BasicActivity's container.
 */
public interface MainFragment {
    String getTitle();

    String getSubtitle();

    boolean isToolbarTransparent();

    DrawerManager.ToolbarMode getToolbarMode();

    void onDatabaseUpdated();
}
