package info.Accolade.v4news;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.Accolade.v4news.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Starts the app against the stub news server (feed: -Dfeed, default stubs/news.json) and prints
 * what its screens show: mvn -B test -Dtest=StartApp
 */
@Config(qualifiers = "h3000dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Nothing in the app writes the ad file names: a run stores them.
        storeAds();
        System.out.println("Splash: syncing from " + AppConstants.BASE_URL + "getKannadaNewsV6.php");
        Intent next = sync();
        System.out.println("Splash: opened " + next.getComponent().getShortClassName());

        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, next).setup().get();
        System.out.println("KannadaHome headlines:");
        for (String title : pageTitles((ViewPager) home.findViewById(R.id.pager))) {
            System.out.println("  " + title);
        }
        System.out.println("KannadaHome list:");
        for (String row : rowTitles((RecyclerView) home.findViewById(R.id.id_recycleviewhome))) {
            System.out.println("  " + row);
        }
    }
}
