/*
 * Sends POST requests whose form fields come from a list of name-value pairs. On success it parses
 * the reply into a list of string maps and passes it, with the caller's page code, to the Splash
 * activity. Parsing runs in the response listener, so it and onResult run on the main thread,
 * where Volley delivers. Network errors and replies that are not a JSON array of objects are only
 * logged, so onResult is never called for them.
 */
package info.Accolade.v4news.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.Accolade.v4news.Splash;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Posts form fields through AppController's queue and hands the JSON array reply, one map an
 * object, to Splash.onResult with the caller's page code.
 */
public class VolleyHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process; it holds no
     * per-request state.
     */
    private static VolleyHelper mInstance;

    public static synchronized VolleyHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyHelper();
        }
        return mInstance;
    }

    public void asyncTask(final Splash activity, final List<NameValuePair> params, final int pageCode, String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            activity.onResult(parse(response), pageCode);
                        } catch (JSONException e) {
                            Log.e("VolleyHelper", "bad reply for " + pageCode, e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VolleyHelper", "request " + pageCode + " failed", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                for (NameValuePair pair : params) {
                    map.put(pair.getName(), pair.getValue());
                }
                return map;
            }
        };
        // Adding the request to the shared queue sends it on Volley's worker threads; asyncTask
        // returns immediately.
        AppController.getInstance().getRequestQueue().add(request);
    }

    static ArrayList<HashMap<String, String>> parse(String response) throws JSONException {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Throws JSONException unless the reply is a JSON array. An element that is not an object
        // also throws at getJSONObject, so one bad element loses the whole reply.
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns every value into text. Numbers become their decimal form and
                // nested objects or arrays their JSON text, so {"id":3} gives "id" -> "3".
                map.put(key, object.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
