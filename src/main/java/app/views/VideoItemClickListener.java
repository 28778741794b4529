/*
 * Opens the video screen for a tapped video item when online. It reads six text values from the
 * tapped view: link, artist id, video id, title, views and likes. Each is trimmed and passed under
 * its own AppConstants key, and ViewVideo is started with CLEAR_TOP from the adapter's context.
 * Offline, it only shows the network-error toast.
 */
package app.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.videos.ViewVideo;

import app.util.AppConstants;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideosAdapter adapter;

    public VideoItemClickListener(VideosAdapter adp) {
        this.adapter = adp;
    }

    @Override
    public void onClick(View view) {
        if (JalangoTV.networkChecker.isConnected()) {
            TextView artistIDView = view.findViewById(R.id.artistID);
            TextView linkView = view.findViewById(R.id.videoLink);
            // Title and views come from recentVideoTitle and videoViews_. VideoRowClickListener
            // reads videoTitle and videoViews instead, so each listener works only on views whose
            // layout holds its ids.
            TextView videoTitleView = view.findViewById(R.id.recentVideoTitle);
            TextView viewsView = view.findViewById(R.id.videoViews_);
            TextView videoIDView = view.findViewById(R.id.videoID);
            TextView likesView = view.findViewById(R.id.likes);

            Intent intent = new Intent(adapter.context, ViewVideo.class);
            intent.putExtra(AppConstants.linkKey, linkView.getText().toString().trim());
            intent.putExtra(AppConstants.artistKey, artistIDView.getText().toString().trim());
            intent.putExtra(AppConstants.intentIdKey, videoIDView.getText().toString().trim());
            intent.putExtra(AppConstants.intentNameKey, videoTitleView.getText().toString().trim());
            // Views and likes are passed as the displayed text, not parsed into numbers.
            intent.putExtra(AppConstants.viewsKey, viewsView.getText().toString().trim());
            intent.putExtra(AppConstants.likesKey, likesView.getText().toString().trim());
            // If a ViewVideo is already in the task, the activities above it are closed before it
            // handles this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            adapter.context.startActivity(intent);
        } else {
            Toast.makeText(adapter.context, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
