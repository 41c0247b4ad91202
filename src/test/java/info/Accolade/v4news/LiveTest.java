/*
 * Tests the live tab. Online, it points the VideoView at PARAM_LIVE behind a loading dialog,
 * starts playing once the player reports ready, and stops when a connectivity change reports
 * offline. Offline, it never sets a source and shows a toast instead.
 */
package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.VideoView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.Accolade.v4news.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class LiveTest extends AppTest {

    /**
     * Builds KannadaHome without a sync and selects the live item; idling commits the fragment
     * replace before the video view is looked up.
     */
    private VideoView openLive() {
        KannadaHome home = Robolectric.buildActivity(KannadaHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_live);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.vv_live);
    }

    @Test
    public void playsOnlineAndStopsWhenTheNetworkGoes() {
        VideoView video = openLive();
        ShadowVideoView player = shadowOf(video);
        assertEquals(AppConstants.PARAM_LIVE, player.getVideoURIString());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric does not prepare media, so the test fires the prepared listener itself.
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(loading.isShowing());
        assertTrue(video.isPlaying());

        offline();
        // The system connectivity action is sent as the platform would send it; idling delivers it
        // and any broadcast it triggers before the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());
    }

    @Test
    public void offlineShowsNoInternetConnection() {
        offline();
        // A null URI means no video source was set at all.
        assertEquals(null, shadowOf(openLive()).getVideoURIString());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
