package app.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

import app.artist.loader.VideosLoadTask;
import app.util.AppConstants;

/**
 * The view fields are static and hold the views from the most recent inflation. The static show*
 * methods act on those views.
 */
public class HomeFragment extends Fragment {
    public View rootView;

    public static RelativeLayout progressLayout, noInternetLayout;
    public static ScrollView contentScroll;
    public static LinearLayout artistContainer, recentContainer, topContainer;
    public static ImageView topImage;
    public static TextView topTitle, topCreated, topVideoId, topLikes, topViews,
                            topLink, topArtistId;

    // content is loaded on resume only while this is 0
    public static int loadState = 0;

    public HomeFragment() { }

    // view destroyed: detach the retained root view from its old parent
    @Override
    public void onDestroyView() {
        // The cached rootView outlives its view. It must be detached here, because a view can have
        // only one parent and onCreateView() returns it again for a new container.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    // resumed
    @Override
    public void onResume() {
        super.onResume();
        if (HomeFragment.loadState == 0) {
            if (JalangoTV.networkChecker.isConnected()) {
                // getActivity() is cast to AppCompatActivity, so it must be of that type. The argument 1 is passed through
                // to VideosLoadTask unchanged.
                VideosLoadTask task = new VideosLoadTask((AppCompatActivity) getActivity(), 1);
                task.execute();
            } else {
                // Offline, the no-internet layout is shown. Tapping it runs the
                // ReloadExploreListener set in onCreateView().
                showNoInternet();
                Toast.makeText(getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // creates the view once and keeps it for later calls
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and view lookups happen only on the first call. Later calls return the same
        // view with whatever content it already holds.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.home, container, false);

            progressLayout = rootView.findViewById(R.id.progressLayout);
            noInternetLayout = rootView.findViewById(R.id.noInternet);
            artistContainer = rootView.findViewById(R.id.artistContainer);
            recentContainer = rootView.findViewById(R.id.recentContainer);
            topContainer = rootView.findViewById(R.id.topContainer);


            topImage = rootView.findViewById(R.id.topImage);
            topTitle = rootView.findViewById(R.id.topTitle);
            topCreated = rootView.findViewById(R.id.topCreated);
            topVideoId= rootView.findViewById(R.id.topVideoID);
            topLikes = rootView.findViewById(R.id.topLikes);
            topViews = rootView.findViewById(R.id.topViews);
            topLink = rootView.findViewById(R.id.topLink);
            topArtistId = rootView.findViewById(R.id.topartistID);

            contentScroll = rootView.findViewById(R.id.scrollViewLayout);

        }

        // Listeners are set on every call, outside the null check. Each one replaces the previous
        // listener and targets this fragment.
        noInternetLayout.setOnClickListener(new ReloadExploreListener(HomeFragment.this));
        topContainer.setOnClickListener(new VideoDetailsClickListener(HomeFragment.this));

        return rootView;
    }

    /**
     * Each show* method makes exactly one of the progress, no-internet and content layouts
     * visible. If the fields are still null before the first inflation, the exception is logged
     * instead of thrown.
     */
    public static void showLoading() {
        try {
            progressLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
        } catch (Exception e) {  Log.d("VIEW_EXCEPTION", e.getMessage());  }
    }

    public static void showNoInternet() {
        try {
            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("VIEW_EXCEPTION", e.getMessage());
        }
    }

    public static void showContent() {
        try {
            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("VIEW_EXCEPTION", e.getMessage());
        }
    }
}
