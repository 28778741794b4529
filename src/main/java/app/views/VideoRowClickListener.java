/*
 * Opens the video screen for a tapped video row. It passes the link, artist id, video id, title,
 * views and likes, each read from the row's text views and trimmed. Unlike VideoItemClickListener,
 * it has no connectivity check, and it reads the title and views from videoTitle and videoViews.
 */
package app.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.videos.ViewVideo;

import app.util.AppConstants;

public class VideoRowClickListener implements View.OnClickListener {

    public final VideosAdapter adapter;

    public VideoRowClickListener(VideosAdapter adp) {
        this.adapter = adp;
    }

    @Override
    public void onClick(View view) {
		// All six views must exist in the clicked row. A missing id yields null, and the getText()
		// calls below throw.
		TextView artistIDView = view.findViewById(R.id.artistID);
		TextView linkView = view.findViewById(R.id.videoLink);
		TextView videoTitleView = view.findViewById(R.id.videoTitle);
		TextView viewsView = view.findViewById(R.id.videoViews);
		TextView videoIDView = view.findViewById(R.id.videoID);
		TextView likesView = view.findViewById(R.id.likes);

		Intent intent = new Intent(adapter.context, ViewVideo.class);
		intent.putExtra(AppConstants.linkKey, linkView.getText().toString().trim());
		intent.putExtra(AppConstants.artistKey, artistIDView.getText().toString().trim());
		intent.putExtra(AppConstants.intentIdKey, videoIDView.getText().toString().trim());
		intent.putExtra(AppConstants.intentNameKey, videoTitleView.getText().toString().trim());
		intent.putExtra(AppConstants.viewsKey, viewsView.getText().toString().trim());
		intent.putExtra(AppConstants.likesKey, likesView.getText().toString().trim());
		// With CLEAR_TOP, an existing ViewVideo in the task has the activities above it closed, so
		// repeated taps do not stack video screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		adapter.context.startActivity(intent);
    }
}
