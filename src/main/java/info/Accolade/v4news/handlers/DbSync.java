/*
 * Starts an asynchronous POST to url with no form fields through VolleyHelper. startSync returns
 * at once, and a failed request is only logged.
 */
package info.Accolade.v4news.handlers;

import info.Accolade.v4news.Splash;
import info.Accolade.v4news.utils.VolleyHelper;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * Fetches the news feed; the reply reaches Splash.onResult with the given page code.
 */
public class DbSync {

    public void startSync(Splash activity, String url, int pageCode) {
        VolleyHelper.getInstance(activity).asyncTask(activity, new ArrayList<NameValuePair>(), pageCode, url);
    }
}
