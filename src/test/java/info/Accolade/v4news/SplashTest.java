package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import info.Accolade.v4news.db.DbHandler;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashTest extends AppTest {

    @Test
    public void syncReplacesStoredNewsAndOpensHome() throws Exception {
        HashMap<String, String> old = new HashMap<>();
        old.put("id", "999");
        old.put("title", "old news");
        ArrayList<HashMap<String, String>> stored = new ArrayList<>();
        stored.add(old);
        new DbHandler(app).addData(stored, "kannada");

        // create() leaves the main looper paused, so the reply has not been handled yet
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pb_splash).getVisibility());
        assertEquals(KannadaHome.class.getName(), awaitStarted(splash).getComponent().getClassName());

        List<String> expected = new ArrayList<>();
        JSONArray feed = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/news.json")), "UTF-8"));
        for (int i = 0; i < feed.length(); i++) {
            expected.add(feed.getJSONObject(i).getString("id") + " kannada");
        }
        List<String> rows = new ArrayList<>();
        Cursor c = new DbHandler(app).getReadableDatabase().rawQuery("SELECT id, type FROM news ORDER BY id", null);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " " + c.getString(1));
        }
        assertEquals(expected, rows);
        assertEquals(View.GONE, splash.findViewById(R.id.pb_splash).getVisibility());
    }

    @Test
    public void offlineDialogYesOpensHomeNoFinishes() {
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.pb_splash).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KannadaHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedTokenIsRegisteredOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SharedPreferences prefs = app.getSharedPreferences(Splash.PREF_FILE_NAME, Context.MODE_PRIVATE);
        int before = server.registrations.size();
        sync();
        assertEquals("nothing sent without a token", before, server.registrations.size());

        prefs.edit().putString("fcmid", "token-1").commit();
        sync();
        await(() -> !prefs.getBoolean("isTokenRefresh2", true));
        assertEquals(before + 1, server.registrations.size());
        Map<String, String> form = server.registrations.get(before);
        assertEquals("token-1", form.get("fcmid"));
        assertEquals(" ", form.get("imei"));

        sync();
        assertEquals("sent once", before + 1, server.registrations.size());
    }
}
