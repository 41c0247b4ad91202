/*
 * Shared base for the Robolectric tests. Before each test it makes sure one stub news server is
 * running and that the app's server address points at it, then keeps the application for the
 * helpers. The helpers store ads and news the way the app does, drive the paused main looper until
 * a condition holds, and read back what the pagers and lists show. Subclasses either call sync or
 * build KannadaHome directly, then compare the screen against these readers.
 */
package info.Accolade.v4news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.Accolade.v4news.db.DbHandler;

import newsportal.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the stub news server (started once, with the feed of -Dfeed, default
 * stubs/news.json) that "v4news.server" points at, and waits on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server answers every test in the run; its port is read back once it has
     * started.
     */
    static NewsServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new NewsServer(0, Paths.get(System.getProperty("feed", "stubs/news.json")), Paths.get("stubs/www"));
            // Must be set before AppConstants first loads, because BASE_URL reads the property
            // only at that moment.
            System.setProperty("v4news.server", "http://127.0.0.1:" + server.port() + "/app_v3/");
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds (Volley and Picasso deliver there from their threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs main-looper tasks due in the next 10 ms of the paused clock, then sleeps
        // 10 ms of real time so background threads can post their results. 1000 rounds allow about
        // ten seconds before the test fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The next activity of the app that activity started, waited for (a permission request is passed over). */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(() -> {
            // getNextStartedActivity removes the intent it returns, so intents without a
            // component, such as a permission request, are used up and skipped.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts Splash online and waits until its sync has opened KannadaHome. */
    static Intent sync() throws InterruptedException {
        // setup runs create, start and resume. The returned intent is the one Splash used to open
        // KannadaHome, and tests pass it to buildActivity.
        return awaitStarted(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /** The ad file names that RecyclerAdapter reads: "path" for row 2, "path3" for row 6, "path2" for row 7. */
    void storeAds() {
        // commit writes synchronously, so the ad names are stored before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("path", new HashSet<>(Arrays.asList("ad1.png", "ad2.png")))
                .putStringSet("path2", new HashSet<>(Arrays.asList("ad4.png")))
                .putStringSet("path3", new HashSet<>(Arrays.asList("ad3.png"))).commit();
    }

    /** Stores news items {id, category, title} with the given image path, as a sync does. */
    void storeNews(String imagePath, String[][] items) {
        ArrayList<HashMap<String, String>> news = new ArrayList<>();
        for (String[] item : items) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", item[0]);
            map.put("category", item[1]);
            map.put("title", item[2]);
            // Content repeats the title so every stored item has non-empty text, unlike the ad
            // rows, which have both fields empty.
            map.put("content", item[2]);
            map.put("publish_date", "2016-09-26 16:10:32");
            map.put("image_path", imagePath);
            news.add(map);
        }
        new DbHandler(app).addData(news, "kannada");
    }

    /** The titles on the headline pager's pages, in order. */
    static List<String> pageTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Selecting the page and idling makes the pager create its fragment and view;
            // instantiateItem then returns that existing fragment.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            titles.add(((TextView) page.getView().findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /** The titles of a news list's rows, "ad N" for the ad row at N (all rows laid out). */
    static List<String> rowTitles(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // every row must fit on screen. A row without txt_title is taken to be an ad row.
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_title);
            rows.add(title == null ? "ad " + i : title.getText().toString());
        }
        return rows;
    }

    /** The view of a category tab, selected. */
    static View tab(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    void offline() {
        // With no active network info, Utils.getNetworkStatus reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
