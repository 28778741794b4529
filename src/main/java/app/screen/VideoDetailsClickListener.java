/*
 * Opens ViewVideo for the home screen's top video, reading its id, title, link, views, likes and
 * artist from HomeFragment's static text views.
 */
package app.screen;

import android.content.Intent;
import android.view.View;

import app.util.AppConstants;

import com.lorvalor.jalangotv.videos.ViewVideo;

/**
 *  Video Details Listener
 */

public class VideoDetailsClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public VideoDetailsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), ViewVideo.class);
        // Values are read as displayed text at click time, so each extra is a string that reflects
        // whatever those views currently show.
        intent.putExtra(AppConstants.intentIdKey, HomeFragment.topVideoId.getText().toString());
        intent.putExtra(AppConstants.intentNameKey, HomeFragment.topTitle.getText().toString());
        intent.putExtra(AppConstants.linkKey, HomeFragment.topLink.getText().toString());
        intent.putExtra(AppConstants.viewsKey, HomeFragment.topViews.getText().toString());
        intent.putExtra(AppConstants.likesKey, HomeFragment.topLikes.getText().toString());
        intent.putExtra(AppConstants.artistKey, HomeFragment.topArtistId.getText().toString());
        fragment.startActivity(intent);
    }
}
