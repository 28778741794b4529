/*
 * Opens ViewVideo for a tapped row of ViewArtist's video list. The data comes from the row's text
 * views as ArtistVideoAdapter filled them, not from the adapter's list, so every extra is a
 * string, views and likes included.
 */
package app.ui.artists;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.AppConstants;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.artists.ViewArtist;
import com.lorvalor.jalangotv.videos.ViewVideo;

/**
 * Click listener for video
 */
public class ArtistVideoClickListener implements AdapterView.OnItemClickListener {

    public final ViewArtist artist;

    public ArtistVideoClickListener(ViewArtist artist) {
        this.artist = artist;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Launching new activity
        TextView artistId = view.findViewById(R.id.artistID);
        TextView videoLink = view.findViewById(R.id.videoLink);
        TextView title = view.findViewById(R.id.title);
        TextView views = view.findViewById(R.id.views);
        TextView videoId = view.findViewById(R.id.videoID);
        TextView likes = view.findViewById(R.id.likes);
        Intent intent = new Intent(artist, ViewVideo.class);

        // Each value is trimmed before it is stored under its AppConstants key.
        intent.putExtra(AppConstants.linkKey, videoLink.getText().toString().trim());
        intent.putExtra(AppConstants.artistKey, artistId.getText().toString().trim());
        intent.putExtra(AppConstants.intentIdKey, videoId.getText().toString().trim());
        intent.putExtra(AppConstants.intentNameKey, title.getText().toString().trim());
        intent.putExtra(AppConstants.viewsKey, views.getText().toString().trim());
        intent.putExtra(AppConstants.likesKey, likes.getText().toString().trim());
        // setFlags replaces any flags set earlier. CLEAR_TOP means that if a ViewVideo is already
        // in the task, the activities above it are closed instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        artist.startActivity(intent);
    }
}
