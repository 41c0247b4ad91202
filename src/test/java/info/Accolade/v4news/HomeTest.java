/*
 * Tests the home screen end to end against the stub server. It covers the headline pager and the
 * list below it with ad rows at fixed places, the rotation of ad images, the timed advance of
 * headlines, survival across recreation and process death, and the language dialog. Most tests
 * first run a real sync through Splash and open KannadaHome with the intent it produced, so the
 * database holds the stub feed. Others store items directly and open KannadaHome without a sync.
 */
package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.squareup.picasso.Picasso;

import info.Accolade.v4news.db.DbHandler;
import info.Accolade.v4news.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A tall screen, so that the list below the headline pager shows all its rows. */
@Config(qualifiers = "h3000dp")
public class HomeTest extends AppTest {

    @Test
    public void homeShowsHeadlinePagerAndListWithAdRows() throws Exception {
        storeAds();
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, sync()).setup().get();
        List<String> headlines = new ArrayList<>();
        for (HashMap<String, String> item : new DbHandler(app).getNews("freshnews")) {
            // Headlines are the first ten items that have an image; an image path of a single
            // space means the item has none.
            if (!item.get("image_path").equals(" ") && headlines.size() < 10) {
                headlines.add(item.get("title"));
            }
        }
        // The pager shows only the headlines, with no ad pages, even though the list built from
        // the same data gains ad rows.
        assertEquals(headlines, pageTitles((ViewPager) home.findViewById(R.id.pager)));

        List<String> rows = rowTitles((RecyclerView) home.findViewById(R.id.id_recycleviewhome));
        // Inserted in this order to reach final indices 2, 6 and 7. For example, h0..h9 become h0
        // h1 ad2 h2 h3 h4 ad6 ad7 h5 … h9.
        headlines.add(2, "ad 2");
        headlines.add(6, "ad 6");
        headlines.add(7, "ad 7");
        assertEquals(headlines, rows);
    }

    @Test
    public void adRowsRotateTheStoredImages() throws Exception {
        storeAds();
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, sync()).setup().get();
        RecyclerView list = home.findViewById(R.id.id_recycleviewhome);
        // Picasso's memory cache outlives a test: drop the ads that an earlier test may have loaded.
        for (String name : Arrays.asList("advertise/ad1.png", "advertise/ad2.png", "advertise2/ad3.png", "companyadvertise/ad4.png")) {
            Picasso.with(app).invalidate(AppConstants.BASE_URL + name);
        }
        // Row 2's first image may be either stored name, because the set has no fixed order. 20 s
        // of paused clock then let its timer rotate, and only requests made after that are
        // searched for the second image.
        String first = awaitAd(list, 2, "advertise/ad", 0);
        int before = server.requests.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String second = awaitAd(list, 2, "advertise/ad", before);
        // Compared as sets: the two images shown must be the two different stored names, in either
        // order.
        assertEquals(new HashSet<>(Arrays.asList("ad1.png", "ad2.png")), new HashSet<>(Arrays.asList(first, second)));

        // Rows 6 and 7 each have a single stored name, so they always show that one image.
        assertEquals("ad3.png", awaitAd(list, 6, "advertise2/", 0));
        assertEquals("ad4.png", awaitAd(list, 7, "companyadvertise/", 0));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void anAdRowStopsRotatingOffScreenAndInTheRowThatReusesItsView() throws Exception {
        storeAds();
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class, sync()).setup().get();
        RecyclerView list = home.findViewById(R.id.id_recycleviewhome);
        // the list shows two rows here: the ad row at 2 is shown, then scrolled away
        scrollTo(list, 2);
        // Scrolling to row 12 takes row 2 off screen.
        scrollTo(list, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // curradd is the counter this test watches for row 2. It is read after one 20 s wait and
        // must be unchanged after a second, showing that nothing rotated off screen.
        int shown = AppConstants.curradd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(shown, AppConstants.curradd);

        // its view is bound again for the ad row at 6, which shows no ad of row 2
        scrollTo(list, 6);
        // The same 20 s wait must again leave curradd unchanged after the recycled view is bound
        // to row 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(shown, AppConstants.curradd);
    }

    private static void scrollTo(RecyclerView list, int position) {
        // scrollToPosition only requests a layout; 100 ms of looper time lets the list lay out and
        // bind the new rows.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the stub server served an image under folder and the ad row at position shows it. */
    private String awaitAd(RecyclerView list, int position, String folder, int before) throws Exception {
        final String[] name = new String[1];
        await(() -> {
            // Only requests from index before onward are searched, and the last match wins, so
            // after a rotation the newly requested image is returned.
            for (String request : server.requests.subList(before, server.requests.size())) {
                if (request.contains("/app_v3/" + folder)) {
                    // A request such as "GET /app_v3/advertise/ad1.png HTTP/1.1" has its path as
                    // the second field, and stripping everything up to the last slash leaves
                    // "ad1.png".
                    name[0] = request.split(" ")[1].replaceAll(".*/", "");
                }
            }
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // The wait ends once the server has served a matching image and the row's image view
            // holds a drawable of Picasso's own class.
            return name[0] != null && row != null && ((ImageView) row.itemView.findViewById(R.id.adv))
                    .getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        return name[0];
    }

    @Test
    public void headlinesAdvanceOnePageEachTickAndStopWhenHomeIsLeft() throws Exception {
        // Both items get an image path under BASE_URL, so both count as headlines. No sync runs,
        // and KannadaHome is built without an intent.
        storeNews(AppConstants.BASE_URL + "images/1.png", new String[][]{{"1", "freshnews", "First"}, {"2", "freshnews", "Second"}});
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        List<Long> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(System.currentTimeMillis());
            }
        });
        // two pages, each shown for one tick of 4 s: the next three pages within 8 s
        runUntil(() -> selected.size() == 3, 30000);
        assertEquals(3, selected.size());
        // Three selections one 4 s tick apart span about 8 s; the 10 s bound leaves room for
        // real-time scheduling.
        assertTrue(selected.get(2) - selected.get(0) < 10000);

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_news);
        // The first 100 ms lets the replace commit. The following 5 s, longer than one tick, must
        // bring no new selection once Home has gone.
        runUntil(() -> false, 100);
        int shown = selected.size();
        runUntil(() -> false, 5000);
        assertEquals(shown, selected.size());
    }

    /** Runs the main looper in real time, as Home's Timer ticks in real time, until done holds or millis pass. */
    private static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Unlike await, this runs only tasks already due without moving the paused clock. It
        // sleeps real 10 ms steps because the Timer counts wall-clock time.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeAndNewsTabsComeBackAfterRotationAndAfterTheProcessIsKilled() throws Exception {
        storeAds();
        ActivityController<KannadaHome> home = Robolectric.buildActivity(KannadaHome.class, sync()).setup();
        List<String> headlines = pageTitles((ViewPager) home.get().findViewById(R.id.pager));
        // The headline pages must come back the same from the saved Bundle alone.
        home = restored(home);
        assertEquals(headlines, pageTitles((ViewPager) home.get().findViewById(R.id.pager)));

        BottomNavigationView navigation = home.get().findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_news);
        // Each switch builds a new fragment and replaces the last; idling runs the pending
        // transactions.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setSelectedItemId(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();
        // the pages of the screens left went with them
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());
        // Tab 0's rows are recorded, then must match after a configuration recreate and again
        // after a rebuild from saved state only.
        List<String> rows = rowTitles((RecyclerView) tab((ViewPager) home.get().findViewById(R.id.id_viewpager), 0));
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, rowTitles((RecyclerView) tab((ViewPager) home.get().findViewById(R.id.id_viewpager), 0)));
        home = restored(home);
        assertEquals(rows, rowTitles((RecyclerView) tab((ViewPager) home.get().findViewById(R.id.id_viewpager), 0)));
    }

    /** A new activity made from home's saved state, as when the system restarts a killed app. */
    private static ActivityController<KannadaHome> restored(ActivityController<KannadaHome> home) {
        Bundle state = new Bundle();
        // The saved Bundle is all that passes from the destroyed activity to the new one built by
        // setup(state).
        home.pause().saveInstanceState(state).stop().destroy();
        ActivityController<KannadaHome> restored = Robolectric.buildActivity(KannadaHome.class).setup(state);
        shadowOf(Looper.getMainLooper()).idle();
        return restored;
    }

    @Test
    public void changeLanguageRestartsSplashInEnglish() throws Exception {
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Change Language", toolbar.getMenu().findItem(Menu.FIRST).getTitle().toString());
        // performIdentifierAction runs the Menu.FIRST item as a tap would, which opens the
        // language dialog.
        toolbar.getMenu().performIdentifierAction(Menu.FIRST, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_language)).check(R.id.rb_english);
        dialog.findViewById(R.id.btn_ok).performClick();
        // awaitStarted skips intents without a component, so Splash's intent is found even if
        // others were started first.
        Intent restart = awaitStarted(home);
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        assertEquals(200, restart.getIntExtra("pagecode", 0));
        assertTrue(home.isFinishing());
    }
}
