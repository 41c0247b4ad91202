package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import info.Accolade.v4news.db.DbHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReadingTest extends AppTest {

    @Test
    @Config(qualifiers = "h3000dp")
    public void tappingARowAfterAnAdOpensThatArticle() throws Exception {
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, sync()).setup().get();
        RecyclerView list = home.findViewById(R.id.id_recycleviewhome);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsContent.class.getName(), open.getComponent().getClassName());

        NewsContent reader = Robolectric.buildActivity(NewsContent.class, open).setup().get();
        ViewPager pager = reader.findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, pager.getAdapter().getCount());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // the fourth row is the third news item of the feed (id 3)
        assertEquals("City metro opens its second line", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("24 Sep 2016", ((TextView) page.findViewById(R.id.txt_date)).getText().toString());
    }

    @Test
    public void categoryTabsListTheirNewsOrNoNews() throws Exception {
        ArrayList<HashMap<String, String>> news = new ArrayList<>();
        for (String[] item : new String[][]{{"1", "state", "Assembly meets"}, {"2", "national", "Bill passed"},
                {"3", "state", "Flood relief"}}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", item[0]);
            map.put("category", item[1]);
            map.put("title", item[2]);
            map.put("content", item[2]);
            map.put("publish_date", "2016-09-26 16:10:32");
            map.put("image_path", " ");
            news.add(map);
        }
        new DbHandler(app).addData(news, "kannada");
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = home.findViewById(R.id.id_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.other)), titles);

        ViewPager pager = home.findViewById(R.id.id_viewpager);
        // two items: RecyclerAdapter appends its ad row at 2
        assertEquals(Arrays.asList("Assembly meets", "Flood relief", "ad 2"),
                rowTitles((RecyclerView) tab(pager, 0).findViewById(R.id.id_recycleviewcontent)));
        assertEquals("No news", ((TextView) tab(pager, 2)).getText().toString());
    }

    private static View tab(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
