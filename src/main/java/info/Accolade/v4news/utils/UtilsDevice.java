/*
 * Reports the pixel size of the activity's default display. Each call reads a new DisplayMetrics,
 * so the values follow rotation.
 */
package info.Accolade.v4news.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UtilsDevice {

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
