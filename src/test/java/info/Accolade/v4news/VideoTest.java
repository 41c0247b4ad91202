package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import info.Accolade.v4news.adapters.YoutubeListAdapter;
import info.Accolade.v4news.utils.AppConstants;
import info.Accolade.v4news.utils.VideoDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class VideoTest extends AppTest {

    @Test
    public void tappingAVideoPlaysItsEmbed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<VideoDetails> videos = new ArrayList<>();
        videos.add(new VideoDetails("abc123", "Budget speech", AppConstants.BASE_URL + "images/1.png"));
        videos.add(new VideoDetails("xyz789", "Monsoon report", AppConstants.BASE_URL + "images/2.png"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new YoutubeListAdapter(activity, videos));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Budget speech", title(list, 0));
        assertEquals("Monsoon report", title(list, 1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        WebView web = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/xyz789", shadowOf(web).getLastLoadedUrl());
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_title)).getText().toString();
    }
}
