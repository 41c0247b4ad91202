/*
 * Rotates each ViewPager page about its vertical axis in proportion to its scroll offset.
 */
package info.Accolade.v4news.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPageTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View page, float position){
        // Offset 1 gives -30 degrees, -1 gives 30, and the centred page at 0 stays flat.
        page.setRotationY(position*-30.0f);
    }
}
