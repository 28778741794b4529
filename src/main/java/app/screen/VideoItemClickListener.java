/*
 * Opens ViewVideo for a tapped row of the explore list. The row's own text views hold the video's
 * data, so they are looked up by id in the clicked view and copied into the intent under the same
 * keys VideoDetailsClickListener uses.
 */
package app.screen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.helper.IntentExtras;
import app.util.AppConstants;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.videos.ViewVideo;

/**
 * Class to Handle Video Click Listener
 */

public class VideoItemClickListener implements AdapterView.OnItemClickListener {


    public final ExploreFragment fragment;

    /**
     * Constructor
     */
    public VideoItemClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every row layout must contain all six ids, because each found view is read below.
        TextView artistView = view.findViewById(R.id.artistID);
        TextView linkView = view.findViewById(R.id.videoLink);
        TextView titleView = view.findViewById(R.id.title);
        TextView viewsView = view.findViewById(R.id.views);
        TextView idView = view.findViewById(R.id.videoID);
        TextView likesView = view.findViewById(R.id.likes);
        Intent intent = new Intent(fragment.getContext(), ViewVideo.class);
        IntentExtras.putTextExtra(linkView, intent, AppConstants.linkKey);
        IntentExtras.putTextExtra(artistView, intent, AppConstants.artistKey);
        IntentExtras.putTextExtra(idView, intent, AppConstants.intentIdKey);
        IntentExtras.putTextExtra(titleView, intent, AppConstants.intentNameKey);
        IntentExtras.putTextExtra(viewsView, intent, AppConstants.viewsKey);
        // Likes are put directly, trimmed of surrounding whitespace.
        intent.putExtra(AppConstants.likesKey, likesView.getText().toString().trim());
        // With CLEAR_TOP, if a ViewVideo is already in the task, the activities above it are
        // closed instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}
