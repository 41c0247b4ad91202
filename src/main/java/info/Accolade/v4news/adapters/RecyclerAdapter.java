/*
 * Feeds a news list into a RecyclerView and splices ad rows in at fixed positions: 2 and 6, plus 7
 * for the "freshnews" category. The constructor inserts placeholder maps into the caller's list at
 * those spots and loads three sets of ad file names from default preferences. getItemViewType
 * returns 2 at the same positions, so those rows get the ad layout and every other row gets a
 * story layout. Ad rows cycle through their file names on a 20-second timer, with indexes kept in
 * AppConstants so the rotation carries over between adapters. Tapping a story row opens
 * NewsContent.
 */
package info.Accolade.v4news.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import info.Accolade.v4news.NewsContent;
import info.Accolade.v4news.R;
import info.Accolade.v4news.utils.AppConstants;
import info.Accolade.v4news.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<HashMap<String, String>> data;
    private int lastPosition = -1;
    String category;
    Activity activity;
    View rootView;
    LayoutInflater inflater;
    /**
     * True only for "freshnews"; it enables the third ad row at position 7 in getItemViewType, in
     * onBindViewHolder's index mapping and in the rotation.
     */
    Boolean homeha = false;
    /**
     * Ad file names: list comes from "path" (row 2, folder advertise/), list2 from "path2" (row 7,
     * companyadvertise/) and list3 from "path3" (row 6, advertise2/).
     */
    List<String> list = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    List<String> list3 = new ArrayList<>();

    public RecyclerAdapter(Activity activity, ArrayList<HashMap<String, String>> arl, String category) {
        this.activity = activity;
        data = arl;
        this.category = category;

        try {
            // The same map instance is inserted at every ad position, so all placeholder rows
            // share one object.
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "");
            map.put("content", "");
            map.put("image_path", "");
            map.put("publish_date", "2016-09-26 16:10:32");
            map.put("link", "");

            // Each insert shifts later items. A 6-item list becomes 7 after the insert at 2, so
            // the next check sees 7 and inserts at 6, giving 8. For freshnews the size is then 8,
            // so a third row goes in at 7, giving 9.
            if(data.size()>1)
            {
            data.add(2, map);
            }
            if(data.size()>5)
            {
                data.add(6, map);
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            Set<String> values = prefs.getStringSet("path", null);
            // getStringSet returns null for an absent key, and addAll then throws. The catch below
            // swallows the exception, and the rest of the block, including the freshnews setup, is
            // skipped.
            list.addAll(values);
            Set<String> values2 = prefs.getStringSet("path2", null);
            list2.addAll(values2);
            Set<String> values3 = prefs.getStringSet("path3", null);
            list3.addAll(values3);
            if (category.equals("freshnews")) {
                homeha = true;
                if(data.size()>6) {
                    data.add(7, map);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        RecyclerView.ViewHolder viewHolder = null;
        // The cases match getItemViewType: 1 for a story and 2 for an ad; any other value returns
        // a null holder.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_items_news, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_items_adv, parent, false);
                viewHolder = new ViewHolderAdMob(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position in the data without the inserted ad rows
        int customposition;
        // With homeha, ads sit at 2, 6 and 7, so position 8 maps to 5 and position 4 maps to 3;
        // without it, position 7 maps to 5.
        if(position>6 && homeha){
            customposition=position-3;}
        else if(position>5)
            customposition=position-2;
        else if(position>1)
            customposition=position-1;
        else
            customposition=position;

            switch (holder.getItemViewType()) {
            case 1:
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Text and image are read from data at the adapter position, which counts the
                // placeholder rows, while the tap passes customposition.
                myViewHolder.title.setText(data.get(position).get("title"));
                String dateStr = Utils.formattedDate((data.get(position).get("publish_date")));
                myViewHolder.date.setText(dateStr);
                lastPosition = position;
                // A single space in image_path means there is no picture, and the ImageView is
                // then removed from the layout.
                if (!data.get(position).get("image_path").equals(" ")) {
                    myViewHolder.image.setVisibility(View.VISIBLE);
                    // Thumbnails are scaled to 120×120, and the v4 drawable shows while the image
                    // loads and if it fails.
                    Picasso.with(activity).load(data.get(position).get("image_path")).resize(120, 120)
                            .placeholder(R.drawable.v4).error(R.drawable.v4).into(myViewHolder.image);
                } else {
                    myViewHolder.image.setVisibility(View.GONE);
                }

                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoSlab-Regular.ttf");
                Typeface typeface2 = Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoSlab-Light.ttf");
                myViewHolder.title.setTypeface(typeface);
                myViewHolder.date.setTypeface(typeface2);

                myViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, NewsContent.class);
                        // NewsContent receives customposition, the data list as held here with its
                        // ad rows, and the category.
                        i.putExtra("position", customposition);
                        i.putExtra("value", data);
                        i.putExtra("category", category);
                        activity.startActivity(i);

                    }
                });
                break;
            case 2:
                final ViewHolderAdMob viewHolder = (ViewHolderAdMob) holder;

                // rotates the ad image every 20 seconds. It is posted through the row's view, so it
                // waits while the row is off the window, and it stops once the row is bound again.
                final Runnable r = new Runnable() {
                    public void run() {
                        // Each bind stores a new runnable in the holder, so a runnable left from
                        // an earlier bind of this recycled row finds a mismatch and stops without
                        // rescheduling.
                        if (viewHolder.rotation != this) {
                            return;
                        }
                        try {
                            // position is the value captured at bind time. Each ad row reads its
                            // own list and folder, and an empty list leaves that row unchanged.
                            if (!list.isEmpty() && position == 2) {
                                int index = AppConstants.curradd;
                                // The shared index wraps when it reaches the list size. With 3
                                // names, curradd 3 shows index 0 and stores 1, then index 1 stores
                                // 2, and index 2 stores 3.
                                if (index == list.size()) {
                                    index = 0;
                                }
                                AppConstants.curradd = index + 1;

                                viewHolder.adimage.setVisibility(View.VISIBLE);
                                Picasso.with(activity).load(AppConstants.BASE_URL + "advertise/" + list.get(index)).resize(512, 256)
                                        .placeholder(R.drawable.v4news).error(R.drawable.v4news).into(viewHolder.adimage);
                            } else if (!list3.isEmpty() && position == 6) {
                                int index = AppConstants.curradd3;
                                if (index == list3.size()) {
                                    index = 0;
                                }
                                AppConstants.curradd3 = index + 1;

                                viewHolder.adimage.setVisibility(View.VISIBLE);
                                Picasso.with(activity).load(AppConstants.BASE_URL + "advertise2/" + list3.get(index)).resize(512, 256)
                                        .placeholder(R.drawable.v4news).error(R.drawable.v4news).into(viewHolder.adimage);
                            } else if (!list2.isEmpty() && position == 7 && homeha) {
                                int index = AppConstants.curradd2;
                                if (index == list2.size()) {
                                    index = 0;
                                }
                                AppConstants.curradd2 = index + 1;

                                viewHolder.adimage.setVisibility(View.VISIBLE);
                                Picasso.with(activity).load(AppConstants.BASE_URL + "companyadvertise/" + list2.get(index)).resize(512, 256)
                                        .placeholder(R.drawable.v4news).error(R.drawable.v4news).into(viewHolder.adimage);
                            }

                        } catch (Exception ignored) {

                        }
                        // Rescheduled after every run, including after a load error caught above,
                        // so the rotation continues until the row is bound again.
                        viewHolder.mView.postDelayed(this, 20000);
                    }
                };
                viewHolder.rotation = r;
                // A zero delay shows the first ad on the first run instead of waiting 20 seconds.
                viewHolder.mView.postDelayed(r, 0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These positions must match the insert positions in the constructor; with homeha false,
        // position 7 is a story row.
        if (position == 2 || position == 6 || homeha && position==7) {
            return 2;
        }
        return 1;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public final TextView date;
        FrameLayout container;
        ImageView image;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            container = view.findViewById(R.id.frame_container);
            title = view.findViewById(R.id.txt_title);
            date = view.findViewById(R.id.txt_date);
            image = view.findViewById(R.id.image);
        }
    }

    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView adimage;
        /**
         * Runnable from the latest bind; the rotation compares itself with this field to decide
         * whether to keep running.
         */
        Runnable rotation;

        public ViewHolderAdMob(View view) {
            super(view);
            mView = view;
            adimage = view.findViewById(R.id.adv);
        }
    }
}
