/*
 * BASE_URL and PARAM_LIVE are fixed when the class first loads, so setting "v4news.server" has
 * effect only before then. The three counters are mutable statics shared by the whole process.
 */
package info.Accolade.v4news.utils;

/**
 * Server addresses and the ad rotation counters shared by every RecyclerAdapter.
 */
public class AppConstants {
    /**
     * Base of every server URL. The system property "v4news.server" points it at another server.
     */
    public static final String BASE_URL = System.getProperty("v4news.server", "https://www.newsportal.example/app_v3/");
    public static final String PARAM_LIVE = BASE_URL + "live/live.m3u8";
    public static int curradd = 0;
    public static int curradd2 = 0;
    public static int curradd3 = 0;
}
