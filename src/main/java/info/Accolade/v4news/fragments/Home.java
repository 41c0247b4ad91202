/*
 * Shows the stored headlines of one category twice: as a page strip with a circle indicator that
 * turns by itself, and as a vertical list below it. onCreateView loads the rows from DbHandler,
 * builds both adapters over the same list and starts a Timer whose ticks go through a main-thread
 * Handler. onDestroyView cancels that Timer. currentPage is shared by the tick and the page
 * listener, so automatic paging goes on from whatever page the user last reached. The options menu
 * opens a language dialog that restarts the Splash activity.
 */
package info.Accolade.v4news.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import info.Accolade.v4news.R;
import info.Accolade.v4news.Splash;
import info.Accolade.v4news.adapters.PagerIndicatorAdapter;
import info.Accolade.v4news.adapters.RecyclerAdapter;
import info.Accolade.v4news.db.DbHandler;
import info.Accolade.v4news.utils.UtilsDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends Fragment {
    ViewPager mPager;
    PageIndicator mIndicator;
    PagerIndicatorAdapter mAdapter;
    RecyclerView rv;
    RecyclerAdapter adapter;
    AppBarLayout appbar;

    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    int currentPage = 0;
    Timer timer;

    String category;


    public Home() {

    }

    /**
     * Only this constructor sets the category. A fresh instance made with the empty constructor
     * queries with a null category unless saved state supplies one.
     */
    public Home(String category) {

        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by the system is made with the empty constructor, so the category
        // comes back from the saved state.
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("category");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("category", category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.activity_home, null);

        appbar = root.findViewById(R.id.app_bar_layout);
        // The app bar is half the value UtilsDevice.getScreenHeight returns, for example 960 for
        // 1920.
        appbar.setLayoutParams(
                new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsDevice.getScreenHeight(getActivity()) / 2));
        DbHandler db = new DbHandler(getActivity());
        // clear empties the list left by any earlier view before the field is pointed at the new
        // query result.
        data.clear();
        // The result holds at most ten rows, minus those whose image_path is a single space.
        data = (db.getHeadlines(category));
        mAdapter = new PagerIndicatorAdapter(getChildFragmentManager(), data);
        mPager = root.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // Advance the headline pager every four seconds
        final Handler handler = new Handler();
        // Runs on the main thread through handler. The index moves to the next page and wraps to 0
        // after the last page of the pager (data also holds the list's ad rows).
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == mAdapter.getCount() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                mPager.setCurrentItem(currentPage, true);
            }
        };

        // The Timer fires on its own thread, so view work is posted to the main-thread handler.
        // The first tick comes after 4000 ms, then every 4000 ms, until the view is destroyed.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);


        rv = root.findViewById(R.id.id_recycleviewhome);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // The list adapter gets the same list object as the pager adapter, so both show the same
        // rows. Its third argument is the fixed text freshnews, where NewsContainerFragment passes
        // its category.
        adapter = new RecyclerAdapter(getActivity(), data, "freshnews");
        rv.setAdapter(adapter);
        CirclePageIndicator indicator = root.findViewById(R.id.indicator);
        mIndicator = indicator;
        indicator.setViewPager(mPager);

        // The sizes below are dp scaled to pixels. At density 2.0 the radius of 5 becomes 10 px
        // and the stroke of 1 becomes 2 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setBackgroundColor(Color.TRANSPARENT);
        indicator.setRadius(5 * density);
        indicator.setFillColor(getResources().getColor(R.color.primary));
        indicator.setStrokeColor(getResources().getColor(R.color.primary));

        indicator.setStrokeWidth(1 * density);

        // Attach the page change listener
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Keeping currentPage in step with swipes makes the next tick move on from here.
                // After a swipe to page 3, the timer goes to page 4.
                currentPage = pos;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks, which would otherwise keep posting page changes to the
        // pager of the destroyed view.
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * Shows a dialog with a language radio group. Pressing OK with either choice starts Splash as
     * a new task with CLEAR_TOP and a pagecode extra that differs by choice, then finishes this
     * activity.
     */
    private void chooseLanguageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert);
        dialog.setTitle("Change Language");

        final RadioGroup rgLanguage = dialog.findViewById(R.id.rg_language);

        final Button okButton = dialog.findViewById(R.id.btn_ok);

        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when nothing is checked. OK then matches
                // neither branch and does nothing.
                int id = rgLanguage.getCheckedRadioButtonId();
                Intent in;
                if (id == R.id.rb_english) {
                    in = new Intent(getActivity(), Splash.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("pagecode", 200);
                    startActivity(in);
                    getActivity().finish();
                }
                if (id == R.id.rb_kannada) {
                    in = new Intent(getActivity(), Splash.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("pagecode", 300);
                    startActivity(in);
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu is never called and the language
        // item does not appear.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item's id is Menu.FIRST, the value onOptionsItemSelected checks for.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Change Language");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            chooseLanguageDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
