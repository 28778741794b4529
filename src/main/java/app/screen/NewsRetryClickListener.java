/*
 * Retries the first news page when the no-internet panel is tapped. When connected, it hides the
 * panel, empties the shared adapter's list and starts PostsFetchTask with the same arguments
 * NewsFragment.onResume() uses. Offline, it keeps the panel shown and shows the network-error
 * toast.
 */
package app.screen;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;

import app.artist.loader.PostsFetchTask;
import app.util.AppConstants;

public class NewsRetryClickListener implements View.OnClickListener {

    public final NewsFragment fragment;

    public NewsRetryClickListener(NewsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (JalangoTV.networkChecker.isConnected()) {
            NewsFragment.noInternetLayout.setVisibility(View.GONE);
            // The adapter's list is cleared and redrawn before the fetch starts, in the same order
            // onResume() uses.
            NewsFragment.adapter.articles.clear();
            NewsFragment.adapter.notifyDataSetChanged();

            new PostsFetchTask((AppCompatActivity) fragment.getActivity(), true, "8").execute();
        }
        else{
            NewsFragment.noInternetLayout.setVisibility(View.VISIBLE);
            Toast.makeText(fragment.getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
