/*
 * Sets up the app's main screen. The toolbar becomes the action bar, and a bottom navigation puts
 * one fragment at a time into the container. Each selection builds a new fragment and replaces
 * whatever was showing, so a screen keeps nothing across tab switches. Home for "freshnews" is the
 * default. It shows on a first launch and for any item other than news and live.
 */
package info.Accolade.v4news;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.Accolade.v4news.fragments.Home;
import info.Accolade.v4news.fragments.LiveFragment;
import info.Accolade.v4news.fragments.OtherFragment;

/**
 * Main screen: the toolbar as action bar, and a bottom navigation that swaps Home, the category
 * tabs and the live stream.
 */
public class KannadaHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kannada_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_news) {
                    show(new OtherFragment());
                } else if (item.getItemId() == R.id.nav_live) {
                    show(new LiveFragment());
                } else {
                    show(new Home("freshnews"));
                }
                // Returning true tells the bar to mark the tapped item as selected.
                return true;
            }
        });
        // Runs only on a fresh start. After rotation or a restore, the fragment manager re-adds
        // the fragment it saved, and replacing it here would throw away that state.
        if (savedInstanceState == null) {
            show(new Home("freshnews"));
        }
    }

    private void show(Fragment fragment) {
        // replace removes every fragment already in the container before adding this one. commit
        // is asynchronous, so the new fragment appears on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
