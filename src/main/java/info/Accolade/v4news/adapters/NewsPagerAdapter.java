/*
 * Supplies the category tab pages. Each position builds a NewsContainerFragment for
 * titles[position], and the same string labels the tab. The caller passes the page count
 * separately, so it must not exceed titles.length.
 */
package info.Accolade.v4news.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import info.Accolade.v4news.fragments.NewsContainerFragment;

/**
 * One NewsContainerFragment per category tab; the titles are the categories.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    String[] titles;
    int count;

    public NewsPagerAdapter(FragmentManager fm, String[] titles, int count) {
        super(fm);
        this.titles = titles;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment whenever the pager asks; pages scrolled away are destroyed with
        // only their saved state kept.
        return new NewsContainerFragment(titles[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return count;
    }
}
