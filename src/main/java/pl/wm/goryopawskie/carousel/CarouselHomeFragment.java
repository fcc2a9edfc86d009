/*
 * Home screen with a looping carousel of main-menu entries and a footer of menu shortcuts, built
 * on the HomeBaseFragment hooks. bind gathers the pager and the footer's text, icon and row views
 * into slot-ordered lists. setupMainMenu filters the main menu into the pager, and setupFooterMenu
 * fills the footer slots from the footer menu. The current page is shared through the static
 * PGOActivity.positionMenu, and taps end in startMenu, which hands the action to the host
 * activity. The drawer stays locked closed, the toolbar is transparent with a scan action, and
 * onDatabaseUpdated rebuilds the views.
 */
package pl.wm.goryopawskie.carousel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.home.HomeBaseFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.menus;
import pl.wm.goryopawskie.PGOActivity;
import pl.wm.goryopawskie.R;
import pl.wm.goryopawskie.scanner2.view.OScannerFragment;
import pl.wm.mobilneapi.dao.MenuAction;

public class CarouselHomeFragment extends HomeBaseFragment implements MainFragment, MenuClickListener {

    public static final String TAG = "CarouselHomeFragment";

    private CarouselViewPager viewpagerTop;

    private TextView scannerTv;
    private TextView contactTv;
    private TextView settingsTv;
    private TextView infoTv;

    private ImageView scannerImg;
    private ImageView contactImg;
    private ImageView settingsImg;
    private ImageView infoImg;

    private LinearLayout scannerLayout;
    private LinearLayout contactLayout;
    private LinearLayout settingsLayout;
    private LinearLayout infoLayout;

    private ImageView flag;

    /**
     * The three lists are read in step, so each must hold its four views in the same slot order.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<LinearLayout> linearLayoutsList = new ArrayList<>();
    private CarouselEffectTransformer carouselEffectTransformer;

    public static CarouselHomeFragment newInstance() {
        CarouselHomeFragment result = new CarouselHomeFragment();
        Bundle bundle = new Bundle(0);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carousel_home;
    }

    @Override
    protected void bind(View view) {
        viewpagerTop = view.findViewById(R.id.viewpagerTop);

        scannerTv = view.findViewById(R.id.footer_text1);
        contactTv = view.findViewById(R.id.footer_text2);
        settingsTv = view.findViewById(R.id.footer_text3);
        infoTv = view.findViewById(R.id.footer_text4);

        scannerImg = view.findViewById(R.id.footer_img1);
        contactImg = view.findViewById(R.id.footer_img2);
        settingsImg = view.findViewById(R.id.footer_img3);
        infoImg = view.findViewById(R.id.footer_img4);

        scannerLayout = view.findViewById(R.id.footer_lin1);
        contactLayout = view.findViewById(R.id.footer_lin2);
        settingsLayout = view.findViewById(R.id.footer_lin3);
        infoLayout = view.findViewById(R.id.footer_lin4);

        // Without this, pages moved and scaled by the transformer would be clipped at the pager's
        // bounds. The page margin from resources sets the gap between them.
        viewpagerTop.setClipChildren(false);
        viewpagerTop.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));

        // Up to seven pages on each side stay attached, so neighbours are already laid out and
        // transformed when they slide into view.
        viewpagerTop.setOffscreenPageLimit(7);
        carouselEffectTransformer = new CarouselEffectTransformer(getContext());
        // false keeps the normal drawing order of pages.
        viewpagerTop.setPageTransformer(false, carouselEffectTransformer);

        // The list order defines the footer slot index used in setupFooterMenu. Items 0 to 3 map
        // to footer views 1 to 4. A view made again (back on the home) replaces the old views.
        textViewList.clear();
        imageViewList.clear();
        linearLayoutsList.clear();
        textViewList.add(scannerTv);
        textViewList.add(contactTv);
        textViewList.add(settingsTv);
        textViewList.add(infoTv);

        imageViewList.add(scannerImg);
        imageViewList.add(contactImg);
        imageViewList.add(settingsImg);
        imageViewList.add(infoImg);

        linearLayoutsList.add(scannerLayout);
        linearLayoutsList.add(contactLayout);
        linearLayoutsList.add(settingsLayout);
        linearLayoutsList.add(infoLayout);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    /**
     * A new adapter is set on each call, and its page listener replaces the earlier one.
     */
    private void setupViewPager(List<menus> menusList) {
        // The fragment itself is the adapter's MenuClickListener, so page taps come back through
        // onItemClicked.
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(getContext(), menusList, this);
        viewpagerTop.setAdapter(adapter);
        // Read once from the new adapter and kept by the listener below, which is why each adapter
        // gets a new listener.
        final int pageCount = viewpagerTop.getAdapter().getCount();

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            private static final float thresholdOffset = 0.5f;
            private boolean scrollStarted, checkDirection;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The selected page goes into a static field on PGOActivity, so it outlives this
                // fragment. It is used below for the wrap-around and to restore the page when the
                // pager is set up again.
                PGOActivity.positionMenu = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // wrap around: the first and last pages mirror the opposite ends
                    int index = PGOActivity.positionMenu;
                    // Example with 6 pages: settling on page 0 jumps to page 4, and settling on
                    // page 5 jumps to page 1, so swiping can go on in one direction.
                    if (index == 0) {
                        viewpagerTop.setCarouselCurrentItem(pageCount - 2);
                    } else if (index == pageCount - 1) {
                        viewpagerTop.setCarouselCurrentItem(1);
                    }
                }

                // scrollStarted is true only from the first drag until the next state change.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;

                }
            }
        };
        // This removes every page listener on the pager, not only one set here earlier.
        viewpagerTop.clearOnPageChangeListeners();
        viewpagerTop.addOnPageChangeListener(onPageChangeListener);
        // Restores the last selected page; on the first setup it uses whatever positionMenu holds
        // at start.
        viewpagerTop.setCurrentItem(PGOActivity.positionMenu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super drops anything the base class or an earlier screen added, leaving
        // just the items from menu_home.
        menu.clear();
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_home, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The scan item opens the scanner screen. The event is still passed to super, whose result
        // is returned.
        if (item.getItemId() == R.id.scan) {
            ((PGOActivity) getActivity()).attachFragment(OScannerFragment.newInstance(), "OScannerFragment", true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupSliderMenu() {
        // Locking closed stops a swipe from opening the drawer on the home screen.
        DrawerManager.getInstance().getDrawer().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void setupMainMenu() {
        List<menus> menusList = new ArrayList<>();

        for (menus menus : getMainMenu()) {
            // Only entries of type element go into the carousel. getType must not return null, or
            // equals throws.
            if (menus.getType().equals("element")) {
                menusList.add(menus);
            }
        }
        setupViewPager(menusList);
    }

    @Override
    protected void setupFooterMenu() {
        // Footer entries fill slots in list order. More than four would make the get calls throw,
        // and slots past the end of the list are left as they are.
        List<menus> menusList = getFooterMenu();
        int index = 0;
        for (menus menus : menusList) {
            TextView textView = textViewList.get(index);
            ImageView imageView = imageViewList.get(index);

            // An entry with an image shows its icon, loaded by Glide from getImageUrl, with 14 sp
            // text. Without one, the icon is removed from the layout (GONE) and the text grows to
            // 18 sp.
            if (menus.getImage() != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(menus.getImageUrl()).into(imageView);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                imageView.setVisibility(View.GONE);
            }

            textView.setText(menus.getName());

            if (index == 1) {
                linearLayoutsList.get(index).setTag(menus);
                linearLayoutsList.get(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            menus menu = (menus) v.getTag();
                        }
                    }
                });
            } else {
                // This slot starts its entry through startMenu, the same path the carousel uses.
                linearLayoutsList.get(index).setOnClickListener(getOnClickListener(menus));
            }
            index++;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name_part3);
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.app_name_part2);
    }

    @Override
    public void onDatabaseUpdated() {
        // Updates can arrive while the fragment is detached; isAdded keeps setupViews from running
        // without a host.
        if (isAdded()) {
            setupViews();
        }
    }

    @Override
    public void onItemClicked(MenuAction menu) {
        // Called by the carousel adapter for a tapped page.
        startMenu(menu);
    }

    /**
     * menus is passed as a MenuAction to startMenu, so every menus entry is one.
     */
    public View.OnClickListener getOnClickListener(final menus menus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenu(menus);
            }
        };
    }

    /**
     * Shared by the carousel and the footer: sends the mainscreen_action_select analytics event,
     * then lets the host, which must be a BasicActivity, act on the menu. Nothing happens once the
     * fragment has no activity.
     */
    public void startMenu(MenuAction menu) {
        Activity activity = getActivity();
        if (activity != null) {
            AnalyticsUtils.sendEvent(activity, "mainscreen_action_select");
            ((BasicActivity) activity).clickMain(menu);
        }
    }

    /**
     * Loads the platform fade in or fade out animation and overrides its duration in milliseconds.
     */
    private Animation getFadeAnimation(boolean openAnimation, long duration) {
        Animation result;
        if (openAnimation) {
            result = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        } else {
            result = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        }
        result.setDuration(duration);
        return result;
    }

    @Override
    public boolean isToolbarTransparent() {
        return true;
    }
}
