/*
 * ViewPager page transformer for a carousel look. From each page's pixel distance to the pager's
 * center it sets the page's scale, sideways pull, downward drop and tilt, plus the fade and turn
 * of its two title texts. It ignores the position argument and measures the page's left edge
 * against the pager's scroll instead. The pager is taken from the first transformed page's parent
 * and kept, and the dp offsets are converted to pixels once in the constructor.
 */
package pl.wm.goryopawskie.carousel;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.wm.goryopawskie.R;
import pl.wm.mobilneapi.util.Log;

public class CarouselEffectTransformer implements ViewPager.PageTransformer {

    private int maxTranslateOffsetX;
    private int maxTranslateOffsetY;

    private int rotationX;
    private int rotate = 0;
    private  float actualPrecentage = 0;

    private ViewPager viewPager;

    private int direction;
    private int maxRotate;

    public CarouselEffectTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context, 250);
        this.maxTranslateOffsetY = dp2px(context, 150);
        this.rotationX = dp2px(context,1);
    }

    /**
     * Apply a property transformation to the given page.
     *
     * @param page     Apply the transformation to this page
     * @param position Position of page relative to the current front-and-center
     *                 position of the pager. 0 is front and center. 1 is one full
     *                 page position to the right, and -1 is one page position to the left.
     */
    @Override
    public void transformPage(View page, float position) {
        if (this.viewPager == null) {
            this.viewPager = (ViewPager) page.getParent();
        }
        int leftInScreen = page.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Example with a 1000 px pager and a page centered 500 px right of center: offsetRate =
        // 0.19, so scaleX is 0.81 and scaleY 0.905. The page moves left by 0.19 of the max X
        // offset and down by 0.19 of the max Y offset.
        float offsetRate = (float) offsetX * 0.38f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);

        // False only for a page more than about 2.6 pager widths from center; such pages keep
        // whatever transform they had.
        if (scaleFactor > 0) {
            int newPivotY = page.getMeasuredHeight() / 6;

            Log.i("TEST_PIVOT", newPivotY + "");
            page.setScaleX(scaleFactor);
            page.setScaleY(1 - Math.abs(offsetRate / 2));

            page.setTranslationX(-maxTranslateOffsetX * offsetRate);
            page.setTranslationY(maxTranslateOffsetY * (offsetRate>0?offsetRate:-offsetRate));

            float percentage;
            if (offsetX < 0) {
                direction = -1;
                percentage = (float) Math.abs(offsetX) / page.getMeasuredWidth();
            }
            else {
                direction = 1;
                if(offsetX==0) direction = 0;
                percentage = (float) offsetX / page.getMeasuredWidth();
            }

            // Simplifies to 4 x scaleFactor - 3. The titles are fully opaque only at the center
            // and vanish once scaleFactor drops to 0.75, an offsetRate of 0.25. With scaleFactor
            // 0.81, alpha is 0.24.
            float alpha = (scaleFactor-(1-scaleFactor))-2*(1-scaleFactor);
            alpha = Math.min(1, Math.max(0, alpha));
            // Each page layout must hold title_menu, title_menu_mirror, shadow, right_shadow and
            // left_shadow. If one is missing, findViewById returns null and the later calls on it
            // throw.
            TextView tv = page.findViewById(R.id.title_menu);
            TextView tvMir = page.findViewById(R.id.title_menu_mirror);

            tv.setAlpha(alpha);
            tvMir.setAlpha(alpha);

            tv.setPivotX(0.0f);
            tvMir.setPivotX(0.0f);
            tv.setPivotY(0.0f);
            tvMir.setPivotY(0.0f);

            int maxRotate = 1;
            int factorRotate = 16;
            int factorTextRotate = 3;

            // percentage is the distance in page widths. Per page width the page tilts 1 degree
            // and turns 16 degrees about Y (API 26 and up only), while the titles turn 48 degrees
            // the other way. At half a page to the right that is 0.5, -8 and -24.
            if(offsetX > 0) {
                page.setRotation(maxRotate*percentage);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    page.setRotationY(-factorRotate*percentage);
                tv.setRotation(-factorTextRotate*factorRotate*percentage);
                tvMir.setRotation(-factorTextRotate*factorRotate*percentage);
            } else {
                page.setRotation(-maxRotate*percentage);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    page.setRotationY(factorRotate*percentage);
                tv.setRotation(factorTextRotate*factorRotate*percentage);
                tvMir.setRotation(factorTextRotate*factorRotate*percentage);
            }

            if (percentage > 1.0)
                percentage = 1f;
            if (percentage < 0.0)
                percentage = 0f;
            percentage = 1-percentage;

            ImageView shadow = page.findViewById(R.id.shadow);
            shadow.setAlpha(0);

            View rightShadow = page.findViewById(R.id.right_shadow);
            View leftShadow = page.findViewById(R.id.left_shadow);

            rightShadow.setAlpha(0f);
            leftShadow.setAlpha(0f);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.0, 250 dp gives 500.
     */
    private int dp2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }
}
