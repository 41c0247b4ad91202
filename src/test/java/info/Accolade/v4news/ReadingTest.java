/*
 * Tests reading. Tapping a list row opens the article reader at the matching news item, skipping
 * the ad row. The category screen shows one tab per entry of R.array.other, each listing its own
 * items or a no-news message.
 */
package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadingTest extends AppTest {

    @Test
    @Config(qualifiers = "h3000dp")
    public void tappingARowAfterAnAdOpensThatArticle() throws Exception {
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, sync()).setup().get();
        RecyclerView list = home.findViewById(R.id.id_recycleviewhome);
        // Position 3 comes after the ad row at 2, which checks that the reader skips ad rows when
        // mapping the tap.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tap only records the intent; the reader activity is then built from it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsContent.class.getName(), open.getComponent().getClassName());

        NewsContent reader = Robolectric.buildActivity(NewsContent.class, open).setup().get();
        ViewPager pager = reader.findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idle();
        // Ten pages: the ad rows the intent still carries are not pages.
        assertEquals(10, pager.getAdapter().getCount());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll offset; the
            // other children are neighbouring pages kept off screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // the fourth row is the third news item of the feed (id 3)
        assertEquals("City metro opens its second line", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The date appears in the day, short month, year form of Utils.formattedDate.
        assertEquals("24 Sep 2016", ((TextView) page.findViewById(R.id.txt_date)).getText().toString());
    }

    @Test
    public void categoryTabsListTheirNewsOrNoNews() throws Exception {
        // Two items are in "state" and one in "national"; no sync runs, so the tabs read only
        // these.
        storeNews(" ", new String[][]{{"1", "state", "Assembly meets"}, {"2", "national", "Bill passed"},
                {"3", "state", "Flood relief"}});
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = home.findViewById(R.id.id_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Tab labels come straight from the R.array.other string array, in its order.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.other)), titles);

        ViewPager pager = home.findViewById(R.id.id_viewpager);
        // two items: RecyclerAdapter appends its ad row at 2
        assertEquals(Arrays.asList("Assembly meets", "Flood relief", "ad 2"),
                rowTitles((RecyclerView) tab(pager, 0).findViewById(R.id.id_recycleviewcontent)));
        // Tab 2's whole view is a TextView, because its category has no stored items.
        assertEquals("No news", ((TextView) tab(pager, 2)).getText().toString());
    }
}
