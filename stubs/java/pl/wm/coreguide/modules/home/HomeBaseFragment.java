package pl.wm.coreguide.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Stand-in for the maker's core library: the home screen, whose menus are set up on each resume,
 * after the toolbar mode.
 */
public abstract class HomeBaseFragment extends DrawerBaseFragment {

    protected abstract int getLayoutResId();

    protected abstract void bind(View view);

    protected abstract void setupSliderMenu();

    protected abstract void setupMainMenu();

    protected abstract void setupFooterMenu();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        bind(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupViews();
    }

    protected void setupViews() {
        setupSliderMenu();
        setupMainMenu();
        setupFooterMenu();
    }

    protected List<menus> getMainMenu() {
        return MObjects.getMainMenus();
    }

    protected List<menus> getFooterMenu() {
        return MObjects.getDrawerMenus(true);
    }
}
