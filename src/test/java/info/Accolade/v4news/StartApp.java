package info.Accolade.v4news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.Accolade.v4news.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = home.findViewById(R.id.pager);
        System.out.println("KannadaHome headlines:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            System.out.println("  " + ((TextView) page.getView().findViewById(R.id.txt_title)).getText());
        }
        System.out.println("KannadaHome list:");
        RecyclerView list = home.findViewById(R.id.id_recycleviewhome);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_title);
            TextView date = list.getChildAt(i).findViewById(R.id.txt_date);
            System.out.println("  " + i + ": " + (title == null ? "[ad]" : title.getText() + " (" + date.getText() + ")"));
        }
    }
}
