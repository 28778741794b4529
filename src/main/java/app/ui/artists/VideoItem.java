package app.ui.artists;

/**
 * One row of an artist or explore video list, filled by the load tasks and read by
 * ArtistVideoAdapter.
 */
public class VideoItem {
    public String title, thumbnailUrl, videoId, artistId, likes, videoLink, views;
}
