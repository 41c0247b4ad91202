/*
 * Checks connectivity when the system event arrives and rebroadcasts the answer as a boolean.
 * Listeners get the result ready-made instead of querying the connectivity service themselves.
 */
package info.Accolade.v4news.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.Accolade.v4news.utils.Utils;

/**
 * Turns the system's connectivity change into the app's own broadcast, whose "status" extra tells
 * LiveFragment whether it is online.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent status = new Intent("info.Accolade.v4news.receivers.NetworkChangeReceiver");
        // True when the active network is connected; false when there is no active network.
        status.putExtra("status", isOnline(context));
        context.sendBroadcast(status);
    }

    public static boolean isOnline(Context context) {
        return Utils.getNetworkStatus(context);
    }
}
