/*
 * Renders one page of the headline pager: the title and, when present, the image of one row of the
 * shared headline list. The page number given to the constructor is remapped to a list index. Both
 * that index and the list go into saved state, so a recreated page shows the same row.
 */
package info.Accolade.v4news.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import info.Accolade.v4news.R;
import info.Accolade.v4news.utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends Fragment {
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String KEY_DATA = "TestFragment:Data";
    int position;
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    public HomeFragment() {

    }

    /**
     * The page number is shifted: 0 and 1 stay, 2 to 4 gain one (2 becomes 3, 4 becomes 5), and 5
     * and up gain three (5 becomes 8). data must hold more rows than the resulting index, or
     * onCreateView fails.
     */
    public HomeFragment(int pos, ArrayList<HashMap<String, String>> data) {

        if (pos > 4) {
            this.position = pos+3;
        } else if (pos > 1) {
            this.position = pos+1;
        } else
            this.position = pos;


        this.data = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored position is already remapped and replaces the one set by the constructor;
        // the data it indexes is restored with it.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            position = savedInstanceState.getInt(KEY_CONTENT);
            data = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable(KEY_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.activity_slider, null);

        NetworkImageView iv = root.findViewById(R.id.iv_heading);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        TextView txt_title = root.findViewById(R.id.txt_title);

        txt_title.setText(data.get(position).get("title"));

        // An image_path of a single space skips the network load and leaves the image view as the
        // layout sets it.
        if (!(data.get(position).get("image_path")).equals(" ")) {
            iv.setImageUrl(data.get(position).get("image_path"), imageLoader);
        }


        // Keeps this fragment object, with its fields, across activity recreation.
        setRetainInstance(true);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, position);
        outState.putSerializable(KEY_DATA, data);
    }
}
