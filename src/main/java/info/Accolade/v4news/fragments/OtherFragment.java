/*
 * Shows a tabbed pager of news pages, with tab titles taken from the pager adapter. It also colors
 * the activity's toolbar, the tab strip and, on newer platforms, the status bar.
 */
package info.Accolade.v4news.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import info.Accolade.v4news.R;
import info.Accolade.v4news.adapters.NewsPagerAdapter;

public class OtherFragment extends Fragment {
    TabLayout mTab;
    Toolbar toolbar;
    View view2;
    ViewPager pager;
    /**
     * Page count given to NewsPagerAdapter along with the R.array.other strings.
     */
    int Numboftabs = 3;
    NewsPagerAdapter adapter;
    View view;

    public OtherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tabbed, container, false);

        // Looks up the toolbar in the activity's view tree, so the activity layout must contain
        // R.id.toolbar.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));

        mTab = view.findViewById(R.id.id_tabs);
        mTab.setBackgroundColor(getResources().getColor(R.color.primary));
        // Greater than KITKAT means API 21 or later, where setStatusBarColor exists. The color
        // only shows when system bar backgrounds are drawn and translucent status is cleared.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primaryDark));
        }
        // A local pager is used here. Its pages are managed by this fragment's child manager, so
        // they are destroyed and restored with it.
        ViewPager pager = view.findViewById(R.id.id_viewpager);
        pager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.other), Numboftabs));
        ((TabLayout) view.findViewById(R.id.id_tabs)).setupWithViewPager(pager);

        return view;
    }

}
