/*
 * Lists the stored news of one category, read through DbHandler.getNews, in a RecyclerView. When
 * that category has no rows, a default layout is shown instead. The category comes from the
 * constructor or from saved state.
 */
package info.Accolade.v4news.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import info.Accolade.v4news.R;
import info.Accolade.v4news.adapters.RecyclerAdapter;
import info.Accolade.v4news.db.DbHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsContainerFragment extends Fragment {

    RecyclerView rv;
    DbHandler db;
    ListView mListView;
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    View view;
    String category;
    RecyclerAdapter adapter;

    public NewsContainerFragment() {

    }

    public NewsContainerFragment(String category) {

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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // This local view, not the field of the same name, is what onCreateView returns.
        View view = inflater.inflate(R.layout.fragment_news_content,
                container, false);
        rv = view.findViewById(R.id.id_recycleviewcontent);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        DbHandler db = new DbHandler(getActivity());
        data.clear();
        data = (db.getNews(category));
        // With no rows, the inflated list layout is dropped and layout_default is returned in its
        // place, so no adapter is built.
        if (data.size() == 0) {
            view = inflater.inflate(R.layout.layout_default, container, false);
        } else {
            // The category is passed as the adapter's third argument, where Home passes the fixed
            // text freshnews.
            adapter = new RecyclerAdapter(getActivity(), data, category);
            rv.setAdapter(adapter);
        }

        return view;
    }


}
