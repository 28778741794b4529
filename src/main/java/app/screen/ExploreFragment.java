/*
 * Lists videos in a ListView and reloads them whenever the fragment resumes. The views, adapter
 * and list are static, so ExploreRetryListener and InfiniteScrollListener reach them without a
 * fragment reference. onResume relies on onCreateView having filled them. The root view is cached
 * and reattached each time the view is recreated.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.artist.loader.ExtrasLoadTask;
import app.ui.artists.ArtistVideoAdapter;
import app.ui.artists.VideoItem;
import app.util.AppConstants;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  Fragment for New Video
 */

public class ExploreFragment extends Fragment {



    /**
     * InfiniteScrollListener loads more only while this is 0.
     */
    public static int currentPage = 0;
    public static ArtistVideoAdapter adapter;
    public static ListView listView;
    public static RelativeLayout noInternetLayout;
    public static RelativeLayout progressLayout;
    /**
     * A static list handed to the adapter; it outlives any single fragment instance.
     */
    public static List<VideoItem> videos = new ArrayList<>();
    public View rootView;

    @Override
    public void onDestroyView() {
        // The cached root view is reused by the next onCreateView() call, and a view can have only one
        // parent, so it is detached here.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Online, the adapter is cleared and an empty offset string requests the first batch.
        // Offline, the progress and list views are hidden and the retry layout is shown.
        if (JalangoTV.networkChecker.isConnected()) {
            adapter.clear();
            new ExtrasLoadTask((AppCompatActivity) getActivity(), "").execute(new String[0]);
        } else {
            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            Toast.makeText(getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.explore, container, false);
            progressLayout = rootView.findViewById(R.id.progressLayout);
            noInternetLayout = rootView.findViewById(R.id.noInternet);
            listView = rootView.findViewById(R.id.list);
            adapter = new ArtistVideoAdapter(getActivity(), videos);
            listView.setAdapter(adapter);
        }
        // Listeners are set on every call, even when the view is cached, so they always refer to
        // this fragment instance.
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        listView.setOnScrollListener(new InfiniteScrollListener(this));
        noInternetLayout.setOnClickListener(new ExploreRetryListener(this));
        return rootView;
    }
}
