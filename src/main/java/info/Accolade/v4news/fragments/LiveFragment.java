/*
 * Plays a live stream from AppConstants.PARAM_LIVE in a VideoView and follows connectivity. It
 * checks once when the view is created, then reacts to broadcasts carrying a status extra: it
 * starts the stream when online and stops playback when offline. The receiver is registered in
 * onCreateView and unregistered in onDestroyView. A static progress dialog, guarded by count,
 * shows while the stream prepares.
 */
package info.Accolade.v4news.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import info.Accolade.v4news.R;
import info.Accolade.v4news.receivers.NetworkChangeReceiver;
import info.Accolade.v4news.utils.AppConstants;

public class LiveFragment extends Fragment {

    VideoView videoView;
    /**
     * Holds 0 when no loading dialog is open and 1 while one is. This stops repeated showVideo
     * calls before playback starts from opening more than one dialog.
     */
    int count = 0;
    InternalNetworkChangeReceiver internalNetworkChangeReceiver = new InternalNetworkChangeReceiver();
    private static ProgressDialog progressDialog;

    public LiveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live,
                container, false);
        videoView
                = view.findViewById(R.id.vv_live);
        registerReceiver();
        setRetainInstance(true);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts sent with this action string reach the inner receiver.
            intentFilter.addAction("info.Accolade.v4news.receivers.NetworkChangeReceiver");
            getActivity().registerReceiver(internalNetworkChangeReceiver, intentFilter);
            // The receiver hears only later changes, so the current state is checked right away.
            checkConnection();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroyView() {

        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration failed. The exception is printed and teardown goes on.
            getActivity().unregisterReceiver(internalNetworkChangeReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }


    private void checkConnection() {

        boolean isOnline = NetworkChangeReceiver.isOnline(getActivity());
        if (!isOnline) {

            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
            if (videoView.isPlaying())
                videoView.stopPlayback();
        } else {
            showVideo();
        }
    }

    private void showVideo() {
        if (count == 0) {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
            count = 1;
        }
        // Each call sets the URI again and installs a new prepared listener, which dismisses any
        // open dialog and starts playback once the stream is ready.
        videoView.setVideoURI(Uri.parse(AppConstants.PARAM_LIVE));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (count == 1) {
                    progressDialog.dismiss();
                    count = 0;
                }
                videoView.start();
            }
        });
    }

    class InternalNetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A broadcast without the status extra counts as offline.
            boolean hasConnection = intent.getBooleanExtra("status", false);
            if (hasConnection) {
                showVideo();
            } else {
                if (videoView.isPlaying())
                    videoView.stopPlayback();
            }
        }
    }
}
