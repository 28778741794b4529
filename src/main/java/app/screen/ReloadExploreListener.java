/*
 * Retries the home video load from the no-internet layout. When online it hides that layout and
 * starts VideosLoadTask with 1; when offline it keeps the layout visible and shows the network
 * toast.
 */
package app.screen;

import android.view.View;
import android.widget.Toast;

import app.artist.loader.VideosLoadTask;
import app.util.AppConstants;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;

public class ReloadExploreListener implements View.OnClickListener {
    public final HomeFragment fragment;

    /**
     *  Constructor
     * @param homeFragment fragment to reload
     */
    public ReloadExploreListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        if (JalangoTV.networkChecker.isConnected()) {
            // The layout is static on HomeFragment, so it is reached through the class rather than
            // through the stored fragment.
            HomeFragment.noInternetLayout.setVisibility(View.GONE);
            new VideosLoadTask((AppCompatActivity) fragment.getActivity(), 1).execute(new String[0]);
            return;
        }
        HomeFragment.noInternetLayout.setVisibility(View.VISIBLE);
        Toast.makeText(fragment.getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
    }

}
