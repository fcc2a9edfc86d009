package pl.wm.coreguide.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.interfaces.MenuActionsLauncher;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Stand-in for the maker's core library: the main activity with a toolbar, a drawer and a
 * container for the screens, which opens the screen of a menu entry.
 */
public abstract class BasicActivity extends AppCompatActivity implements MenuActionsLauncher {
    protected Toolbar mToolbar;
    private int mToolbarColor;
    private MenuAction mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        mToolbar = findViewById(R.id.toolbar);
        mToolbarColor = ((ColorDrawable) mToolbar.getBackground()).getColor();
        setupDrawer();
        if (savedInstanceState == null) {
            onShowDefaultHome();
        }
    }

    protected abstract void setupDrawer();

    protected abstract MainFragment onShowDefaultHome();

    public void attachFragment(Fragment fragment, String tag) {
        attachFragment(fragment, tag, false);
    }

    public void attachFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void setToolbarTitle(String title, String subTitle, boolean animate) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.subtitle)).setText(subTitle);
    }

    public void setToolbarColor(boolean animate) {
        mToolbar.setBackgroundColor(mToolbarColor);
    }

    /**
     * With fromFragment, the shown MainFragment may ask for a transparent toolbar.
     */
    public void setToolbarColor(boolean animate, boolean fromFragment) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        boolean transparent = fromFragment && shown instanceof MainFragment && ((MainFragment) shown).isToolbarTransparent();
        mToolbar.setBackgroundColor(transparent ? Color.TRANSPARENT : mToolbarColor);
    }

    public void clickMain(MenuAction menu) {
        mMenu = menu;
        long[] ids = menu.getActionIds();
        if ("home".equals(menu.getAction())) {
            onShowHome();
        } else if ("objects".equals(menu.getAction())) {
            onShowObjects(menu, ids);
        } else if ("list".equals(menu.getAction())) {
            onShowList(ids[0]);
        }
        DrawerManager.getInstance().getDrawer().closeDrawer();
    }

    @Override
    public void onShowObjects(MenuAction menu, long... categoryIds) {
        attachFragment(NamesFragment.newInstance(menu.getName(), MObjects.getObjectNames(categoryIds)), NamesFragment.TAG);
    }

    @Override
    public void onShowList(long listId) {
        ArrayList<String> names = new ArrayList<>();
        List<lists_elements> elements = MObjects.getListElements(listId);
        if (elements != null) {
            for (lists_elements element : elements) {
                names.add(element.getName());
            }
        }
        attachFragment(NamesFragment.newInstance(mMenu == null ? null : mMenu.getName(), names), NamesFragment.TAG);
    }

    /**
     * A plain list of names, titled with the menu's name.
     */
    public static class NamesFragment extends DrawerBaseFragment {
        public static final String TAG = "NamesFragment";

        static NamesFragment newInstance(String title, List<String> names) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putStringArrayList("names", new ArrayList<>(names));
            NamesFragment fragment = new NamesFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, getArguments().getStringArrayList("names")));
            return list;
        }

        @Override
        public String getTitle() {
            return getArguments().getString("title");
        }

        @Override
        public String getSubtitle() {
            return null;
        }
    }
}
