/*
 * Supplies the pages of a ViewPager carousel of menu entries, padding the list with a copy of the
 * last entry in front and a copy of the first entry at the end so the pager can wrap around.
 * getCount reports these extra pages, and instantiateItem maps each pager position back to a menu
 * index. Each page view is inflated once and cached by pager position in an array sized at
 * construction. Images load through Glide with a local placeholder picked by menu id, and a click
 * on a page hands its menu to the listener.
 */
package pl.wm.goryopawskie.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.view.PagerAdapter;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.database.menus;
import pl.wm.goryopawskie.R;

public class CarouselPagerAdapter extends PagerAdapter {

    /**
     * Local placeholder drawables keyed by menu id; any id not listed here falls back to the
     * splash background.
     */
    private Map<Integer, Integer> mapResources = new ArrayMap<>();
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * One cached page per pager position, sized from getCount() in the constructor; the menu list
     * is not changed afterwards, so every position has a slot.
     */
    private View[] mViews;
    private MenuClickListener mClickListener;
    private List<menus> mMenusList = new ArrayList<>();

    public CarouselPagerAdapter(Context context)
    {
        mContext = context;
        // The list is empty here, so the cache has no slots.
        mViews = new View[getCount()];
        mInflater = LayoutInflater.from(context);
    }

    public CarouselPagerAdapter(Context context, List<menus> menusList, MenuClickListener clickListener) {
        mContext = context;
        mMenusList.addAll(menusList);
        mClickListener = clickListener;
        mViews = new View[getCount()];
        mInflater = LayoutInflater.from(mContext);
        mapResources.put(3187, R.drawable.mapa_photo);
        mapResources.put(3188, R.drawable.przyroda_photo);
        mapResources.put(3189, R.drawable.zabytki_photo);
        mapResources.put(3191, R.drawable.sciezki_photo);
        mapResources.put(3194, R.drawable.questy_photo);
        mapResources.put(3195, R.drawable.pocztowka_photo);
    }

    private int getResourcesCount()
    {
        return mMenusList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Example with 4 menus: getCount is 6, position 0 shows menu 3, position 5 shows menu 0,
        // and positions 1 to 4 show menus 0 to 3.
        int itemPosition = 0;

        // Return a different item if position corresponds to first or last in order to achieve
        // circular infinite scrolling.
        if(position == 0) {
            itemPosition = getResourcesCount()-1;
        } else if(position == (getCount()-1)) {
            itemPosition = 0;
        } else {
            itemPosition = position-1;
        }

        View v;

        // A cached page was taken out of the container by destroyItem, so it is added back; its
        // texts, image, listener and tag come from its first inflation.
        if( mViews[position] != null) {
            container.addView(mViews[position]);
            v = mViews[position];
        } else {

            v = mInflater.inflate(R.layout.item_cover, null);
            ImageView image = v.findViewById(R.id.imageCover);
            TextView text_one = v.findViewById(R.id.title_menu);
            TextView text_two = v.findViewById(R.id.title_menu_mirror);
            // The mirrored title fades vertically from transparent to translucent white, between
            // half and twice the text size, so it looks like a reflection.
            Shader textShader=new LinearGradient(0, text_two.getPaint().getTextSize()/2, 0, text_two.getPaint().getTextSize()*2,
                    new int[]{Color.parseColor("#00000000"),Color.parseColor("#C0ffffff")},
                    new float[]{0, 1}, Shader.TileMode.CLAMP);
            text_two.getPaint().setShader(textShader);

            final menus menu = mMenusList.get(itemPosition);

            // The Long id is narrowed to int for the lookup; a null result selects the splash
            // background placeholder.
            Integer res = mapResources.get(menu.getId().intValue());
            Glide.with(mContext).load(menu.getImageUrl()).placeholder(res != null ? res : R.drawable.splash_bg).dontAnimate().into(image);

            text_one.setText(menu.getName());
            text_two.setText(menu.getName());


            v.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mClickListener.onItemClicked(menu);
                        }
                    }
            );

            // The page is cached before it is added, so later calls for this position take the
            // reuse branch.
            mViews[position] = v;

            container.addView(v);
            // The tag holds the menu index, not the pager position, so the two wrap-around pages
            // carry the same tag as the entries they copy.
            v.setTag( itemPosition );
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the instance stays in mViews for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        int count = getResourcesCount();
        // Two extra pages hold the wrap-around copies of the last and first items; no items, no
        // pages.
        return count == 0 ? 0 : count+2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity decides the match.
        return view == object;
    }
}
