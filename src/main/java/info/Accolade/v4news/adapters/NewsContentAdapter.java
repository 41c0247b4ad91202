/*
 * Pager adapter that builds one swipeable page for each map in the list, showing its HTML title
 * and content, a formatted publish date and an optional network image. Each page is inflated when
 * the pager asks for it, added to the container and returned as its own key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package info.Accolade.v4news.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import info.Accolade.v4news.R;
import info.Accolade.v4news.utils.AppController;
import info.Accolade.v4news.utils.Utils;
import info.Accolade.v4news.utils.UtilsDevice;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsContentAdapter extends PagerAdapter {
    LayoutInflater inflater;
    /**
     * Replaced by the constructor's list; each map is read through the keys "title", "content",
     * "publish_date" and "image_path".
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<>();
    Activity activity;
    /**
     * Holds only the most recently built page, because each instantiateItem call overwrites it.
     */
    View itemView;
    int width,height;

    public NewsContentAdapter(Activity activity, ArrayList<HashMap<String, String>> value) {
        data = value;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.list_items_news_content, container, false);

        TextView txtTitle = itemView.findViewById(R.id.txt_title);
        TextView txtDesc = itemView.findViewById(R.id.txt_content);
        TextView txtDate = itemView.findViewById(R.id.txt_date);
        NetworkImageView imgView = itemView.findViewById(R.id.iv_thumbnail);

        width = UtilsDevice.getScreenWidth(activity);

        // The image is half as tall as the screen is wide, e.g. 1080 px gives 1080 × 540. width/2
        // is integer division, so a width of 1081 also gives 540 before Math.round sees it.
        imgView.setLayoutParams(new LinearLayout.LayoutParams(width,Math.round(width/2)));

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoSlab-Regular.ttf");
        Typeface typeface2 = Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoSlab-Light.ttf");
        txtDesc.setTypeface(typeface2);

        txtTitle.setTypeface(typeface);
        // Html.fromHtml renders markup in the stored title and content instead of showing the tags
        // as text.
        txtTitle.setText(Html.fromHtml(data.get(position).get("title")));
        txtDesc.setText(Html.fromHtml(data.get(position).get("content")));
        txtDate.setText(Utils.formattedDate((data.get(position).get("publish_date"))));

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        // A single space in image_path marks a story with no image, and the view is then removed
        // from the layout rather than left empty.
        if (!data.get(position).get("image_path").equals(" ")) {
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageUrl(data.get(position).get("image_path"), imageLoader);
        } else {
            imgView.setVisibility(View.GONE);
        }
        // The pager only displays views added here, and the same view is returned as the page's
        // key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
