/*
 * Opens a swipeable reader over the news list passed in the intent's "value" extra, starting at
 * the page given by "position". The ViewPager is built in code, not taken from a layout.
 */
package info.Accolade.v4news;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import info.Accolade.v4news.adapters.NewsContentAdapter;
import info.Accolade.v4news.views.ViewPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Swipeable article reader over the list that RecyclerAdapter handed on, opened at "position".
 */
public class NewsContent extends AppCompatActivity {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HashMap<String, String>> value =
                (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("value");
        // "value" still holds RecyclerAdapter's ad rows (empty title and content), while
        // "position" is counted without them, so the ad rows are left out of the pages.
        ArrayList<HashMap<String, String>> news = new ArrayList<>();
        for (HashMap<String, String> map : value) {
            // A row is kept when its title or its content is non-empty. For example, rows [news A,
            // ad, news B] become [A, B], so position 1 opens B.
            if (!map.get("title").isEmpty() || !map.get("content").isEmpty()) {
                news.add(map);
            }
        }
        pager = new ViewPager(this);
        // A view built in code has no id. This one lets the pager save and restore its state and
        // lets findViewById(R.id.pager) reach it.
        pager.setId(R.id.pager);
        setContentView(pager);
        pager.setPageTransformer(true, new ViewPageTransformer());
        pager.setAdapter(new NewsContentAdapter(this, news));
        // Set after the adapter so the pager has pages to move to. ViewPager clamps an index past
        // the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
