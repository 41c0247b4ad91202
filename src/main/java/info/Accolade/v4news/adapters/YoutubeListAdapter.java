/*
 * Recycler adapter for a list of VideoDetails. Each row shows the video's thumbnail, loaded from
 * its URL through the app-wide Volley ImageLoader, together with its name. Tapping a row starts
 * VideoActivity with the video's id in the "videoId" extra.
 */
package info.Accolade.v4news.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import info.Accolade.v4news.R;
import info.Accolade.v4news.VideoActivity;
import info.Accolade.v4news.utils.AppController;
import info.Accolade.v4news.utils.VideoDetails;

import java.util.ArrayList;

public class YoutubeListAdapter extends RecyclerView.Adapter<YoutubeListAdapter.MyviewHolder> {
    ArrayList<VideoDetails> singletons;
    Activity activity;
    /**
     * Taken from AppController when the adapter is built; onCreateViewHolder fetches it again if
     * it is still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private LayoutInflater inflater;

    public YoutubeListAdapter(Activity activity, ArrayList<VideoDetails> list) {

        this.activity = activity;
        this.singletons = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing on
        // size().
        if (singletons != null) {
            return singletons.size();
        } else {
            return 0;
        }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.list_item_video, parent, false);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        final VideoDetails singleton = singletons.get(position);
        // NetworkImageView requests the URL through the shared loader, which also handles caching
        // and cancels the old request when the row is rebound.
        holder.networkImageView.setImageUrl(singleton.getURL(), imageLoader);
        holder.imgtitle.setText(singleton.getVideoName());
        // The listener captures this row's VideoDetails and is replaced on every bind, so a
        // recycled row opens the video it currently shows.
        holder.mllAsser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, VideoActivity.class);
                i.putExtra("videoId", singleton.getVideoId());
                v.getContext().startActivity(i);
            }
        });
    }

    /**
     * Looks up the thumbnail, title and clickable container once for each created row, so binding
     * only sets values.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        NetworkImageView networkImageView;
        TextView imgtitle;
        LinearLayout mllAsser;

        public MyviewHolder(View itemView) {
            super(itemView);
            networkImageView = itemView.findViewById(R.id.video_image);
            imgtitle = itemView.findViewById(R.id.video_title);
            mllAsser = itemView.findViewById(R.id.asser);

        }
    }
}
