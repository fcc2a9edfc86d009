package pl.wm.coreguide.fragments;

import android.support.v4.app.Fragment;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;

/**
 * Stand-in for the maker's core library: a screen that puts its title, toolbar colour and toolbar
 * mode on the activity when it resumes.
 */
public abstract class DrawerBaseFragment extends Fragment implements MainFragment {

    @Override
    public void onResume() {
        super.onResume();
        BasicActivity activity = (BasicActivity) getActivity();
        activity.setToolbarTitle(getTitle(), getSubtitle(), true);
        activity.setToolbarColor(true);
        DrawerManager.getInstance().setToolbarMode(getToolbarMode());
    }

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.HAMBURGER;
    }

    @Override
    public void onDatabaseUpdated() {
    }
}
