/*
 * Launch screen that, when the network is up, records the phone-state permission outcome in the
 * private preference file, may register the stored FCM id with the server, and starts the news
 * download; when offline it asks whether to continue. checkPermission writes the "granted" and
 * "ispermissionchecked" flags first, and regdevice then reads them back to decide whether to
 * register. onResult handles two request codes that match the codes passed with the two requests.
 * Code 300 stores the news list through DbHandler and opens KannadaHome. Code 400 clears the
 * "isTokenRefresh2" flag, so registration is not sent again while that flag stays false.
 */
package info.Accolade.v4news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.Accolade.v4news.db.DbHandler;
import info.Accolade.v4news.handlers.DbSync;
import info.Accolade.v4news.utils.AppConstants;
import info.Accolade.v4news.utils.Utils;
import info.Accolade.v4news.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Splash extends AppCompatActivity {
    /**
     * Request code handed to requestPermissions; the framework passes it back to
     * onRequestPermissionsResult.
     */
    public final static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    DbHandler db;
    ProgressBar bar;
    /**
     * Filled from the "pagecode" extra when the launching intent has extras; onResult has its own
     * pageCode parameter, which hides this field inside that method.
     */
    int pageCode;
    SharedPreferences defaultpage;
    SharedPreferences sharedpreferences;
    /**
     * Private preference file that holds the permission flags, the stored "fcmid" and the
     * "isTokenRefresh2" flag.
     */
    public static final String PREF_FILE_NAME = "PrefFile";
    TelephonyManager telephonyManager;
    /**
     * Sent as the "imei" parameter of the FCM registration; regdevice resets it to a single space
     * whenever "granted" is false.
     */
    String IMEI_Number_Holder = " ";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A launch without extras leaves pageCode at its default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageCode = extras.getInt("pagecode");
        }


        bar = findViewById(R.id.pb_splash);

        // Hidden until the network check passes, so the offline dialog appears without a spinner
        // behind it.
        bar.setVisibility(View.GONE);
        sharedpreferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        if (Utils.getNetworkStatus(this)) {

            bar.setVisibility(View.VISIBLE);
            // Runs before the sync so the permission flags are written before regdevice reads
            // them; the sync below is started whichever branch checkPermission takes.
            checkPermission();

            DbSync sync = new DbSync();
            // Code 300 selects the branch in onResult that stores the downloaded list and opens
            // KannadaHome.
            sync.startSync(this, AppConstants.BASE_URL + "getKannadaNewsV6.php", 300);

        } else {
            showAlert();
        }
    }

    private void regdevice() {
        Boolean ispermissionchecked = sharedpreferences.getBoolean("ispermissionchecked", false);
        Boolean granted = sharedpreferences.getBoolean("granted", false);
        // With "granted" false, the value sent as "imei" is set back to a single space.
        if (!granted) {
            IMEI_Number_Holder = " ";
        }
        // Either flag allows registration; every call from checkPermission writes
        // "ispermissionchecked" as true just before, so from there this always reaches
        // AsyncFCMREGTask.
        if (ispermissionchecked || granted) {

            // fcm reg
            AsyncFCMREGTask();


        }
    }

    private void showAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("No network connection");
        builder.setMessage("Do you want to continue");
        // Cancelable, so the back key closes the dialog without running either button and leaves
        // this screen open.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This activity is not finished here, so back from the home screen returns
                        // to the splash.
                        Intent i = new Intent(Splash.this, KannadaHome.class);
                        startActivity(i);
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Declining closes the dialog and ends this activity.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Branches on the request code rather than on the data. Any exception while storing or
     * navigating relaunches Splash, which repeats the network check and the sync.
     */
    public void onResult(ArrayList<HashMap<String, String>> lst, int pageCode) {
        //handling response
        try {
            if (pageCode == 300) {
                db = new DbHandler(this);
                // Existing rows are deleted through DbHandler before the new list is added under
                // "kannada".
                db.deleteData();
                db.addData(lst, "kannada");
                bar.setVisibility(View.GONE);
                startActivity(new Intent(this, KannadaHome.class));
            }

            if (pageCode == 400) {
                Log.e("Success", "fcm");
                SharedPreferences.Editor edit = sharedpreferences.edit();
                // Once this is false, AsyncFCMREGTask skips sending on later launches. The flag
                // defaults to true when absent, so a fresh install registers as soon as an fcmid
                // is stored.
                edit.putBoolean("isTokenRefresh2", false);
                // commit writes synchronously, so the flag is saved before the method returns.
                edit.commit();
            }
        } catch (Exception e) {
            // restart the activity
            startActivity(new Intent(this, Splash.class));
        }

    }


    private void AsyncFCMREGTask() {
        String name = sharedpreferences.getString("fcmid", "");
        Boolean isTokenRefresh2 = sharedpreferences.getBoolean("isTokenRefresh2", true);
        // Sends only when a non-empty fcmid is stored and the refresh flag is true or absent;
        // otherwise nothing is sent.
        if (isTokenRefresh2 && !name.equals("")) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("fcmid", name));
            params.add(new BasicNameValuePair("imei", IMEI_Number_Holder));
            VolleyHelper
                    .getInstance(getApplicationContext())
                    .asyncTask(Splash.this, params, 400, AppConstants.BASE_URL + "fcmreg.php");
        }
    }

    private void checkPermission() {
        // Below Android 6.0, permissions are granted at install time, so the else branch records a
        // grant directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system reports that a rationale should be shown, no request is made:
                // the flags record no grant and registration goes ahead with the placeholder
                // value.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("granted", false);
                    editor.putBoolean("ispermissionchecked", true);
                    editor.commit();
                    regdevice();
                } else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("granted", false);
                    editor.putBoolean("ispermissionchecked", true);
                    editor.commit();
                    // This is the only branch that requests the permission, and unlike the other
                    // branches it does not call regdevice.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            } else {

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("granted", true);
                editor.putBoolean("ispermissionchecked", true);
                editor.commit();
                regdevice();
            }
        } else {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("granted", true);
            editor.putBoolean("ispermissionchecked", true);
            editor.commit();
            regdevice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }
}
