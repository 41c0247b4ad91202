/*
 * Static helpers: a connectivity check and a reformatting of server timestamps for display.
 */
package info.Accolade.v4news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /**
     * True when the active network is connected.
     */
    public static boolean getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline
        // here.
        return info != null && info.isConnected();
    }

    /**
     * "2016-09-26 16:10:32" becomes "26 Sep 2016". Text that does not parse comes back as given.
     */
    public static String formattedDate(String date) {
        try {
            // Both patterns use English month names whatever the device locale. Text without the
            // time part, such as "2016-09-26", throws ParseException and comes back unchanged.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
