/*
 * Stand-in for the ViewPagerIndicator library's PageIndicator, which is not served for androidx:
 * a page indicator that follows a ViewPager.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
}
