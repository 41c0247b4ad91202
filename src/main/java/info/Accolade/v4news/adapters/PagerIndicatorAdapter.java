/*
 * Feeds the headline pager. Each position gets a HomeFragment built from its index and the whole
 * shared list, not from a single item.
 */
package info.Accolade.v4news.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import info.Accolade.v4news.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One HomeFragment per headline. The count is taken when the adapter is built, before
 * RecyclerAdapter inserts its ad rows into the same list; HomeFragment remaps past them.
 */
public class PagerIndicatorAdapter extends FragmentStatePagerAdapter {
    ArrayList<HashMap<String, String>> data;
    int count;

    public PagerIndicatorAdapter(FragmentManager fm, ArrayList<HashMap<String, String>> data) {
        super(fm);
        this.data = data;
        // Fixed here. Rows added to data later, such as the inserted ad rows, never add pages.
        count = data.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new HomeFragment(position, data);
    }

    @Override
    public int getCount() {
        return count;
    }
}
