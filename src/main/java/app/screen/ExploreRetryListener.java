package app.screen;

import android.view.View;
import android.widget.Toast;

import app.artist.loader.ExtrasLoadTask;
import app.util.AppConstants;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;

/**
 * Class to Handle Explore Retry
 */

public class ExploreRetryListener implements View.OnClickListener {


    public final ExploreFragment fragment;

    /**
     * Constructor
     */
    public ExploreRetryListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Online: hides the retry layout, clears the list and reloads from the first page. Offline:
        // keeps the retry layout visible and shows a toast.
        if (JalangoTV.networkChecker.isConnected()) {
            ExploreFragment.noInternetLayout.setVisibility(View.GONE);
            ExploreFragment.adapter.clear();
            new ExtrasLoadTask((AppCompatActivity) fragment.getActivity(), "").execute(new String[0]);
            return;
        }
        ExploreFragment.noInternetLayout.setVisibility(View.VISIBLE);
        Toast.makeText(fragment.getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
    }
}
