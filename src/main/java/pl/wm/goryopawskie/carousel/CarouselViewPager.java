/*
 * Adds to ViewPager one call that changes page with smooth scrolling off, so the move is instant
 * and no scroll animation plays.
 */
package pl.wm.goryopawskie.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the carousel, whose wrap jumps happen without animation.
 */
public class CarouselViewPager extends ViewPager {

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCarouselCurrentItem(int item) {
        setCurrentItem(item, false);
    }
}
