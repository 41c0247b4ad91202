/*
 * Value holder for one video entry. The three strings are set once in the constructor and read
 * through getters, with no checks or changes.
 */
package info.Accolade.v4news.utils;

/**
 * One video of YoutubeListAdapter: its id, its title and the URL of its thumbnail.
 */
public class VideoDetails {
    String videoId;
    String videoName;
    String URL;

    public VideoDetails(String videoId, String videoName, String URL) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.URL = URL;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getURL() {
        return URL;
    }
}
