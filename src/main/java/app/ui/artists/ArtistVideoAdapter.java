/*
 * Backs the artist video list with the VideoItem list it was given, which it keeps and changes
 * directly. getView fills a reused or newly inflated artist_videos row. That includes text fields
 * for the video ID, artist ID, likes and link, which ArtistVideoClickListener reads back from the
 * row to build its intent.
 */
package app.ui.artists;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import com.android.volley.toolbox.NetworkImageView;
import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

import java.util.List;

/**
 * Adapter for displaying artist videos
 */
public class ArtistVideoAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<VideoItem> videos;
    /**
     * Taken from the app instance when the adapter is built. getView fetches it again if it is
     * ever null.
     */
    public ImageLoader imageLoader = JalangoTV.getInstance().getImageLoader();

    public ArtistVideoAdapter(Activity activity, List<VideoItem> videoItems) {
        this.activity = activity;
        this.videos = videoItems;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int location) {
        return videos.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up once, on the first getView call, and reused after that.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // A recycled row is reused as it is. Every field below is overwritten, so no value from
        // its previous item remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.artist_videos, null);
        }

        if (imageLoader == null) imageLoader = JalangoTV.getInstance().getImageLoader();
        NetworkImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);
        TextView views = convertView.findViewById(R.id.views);
        TextView videoId = convertView.findViewById(R.id.videoID);
        TextView artistId = convertView.findViewById(R.id.artistID);
        TextView likes = convertView.findViewById(R.id.likes);
        TextView videoLink = convertView.findViewById(R.id.videoLink);


        // getting video data for the row
        VideoItem m = videos.get(position);

        // thumbnail image
        thumbNail.setImageUrl(m.thumbnailUrl, imageLoader);

        // title
        title.setText(m.title);
        videoId.setText(m.videoId);
        artistId.setText(m.artistId);
        likes.setText(m.likes);
        videoLink.setText(m.videoLink);

        // views
        views.setText(String.valueOf(m.views));

        return convertView;
    }

    /**
     * Empties the same list that was passed to the constructor, so the caller's list is cleared
     * too, then refreshes the attached view.
     */
    public void clear() {
        videos.clear();
        this.notifyDataSetChanged();
    }

}
