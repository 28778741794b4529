/*
 * Loads the next batch of videos when the list stops scrolling at its end. onScroll records the
 * latest positions, and onScrollStateChanged reads those stored values to decide whether to load.
 */
package app.screen;

import android.widget.AbsListView;
import android.widget.Toast;

import app.artist.loader.ExtrasLoadTask;
import app.util.AppConstants;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;

/**
 *  Class for Infinite Scrolling
 */

public class InfiniteScrollListener implements AbsListView.OnScrollListener {


    public final ExploreFragment fragment;
    public int firstVisibleItem;
    public int scrollState;
    public int totalItemCount;
    public int visibleItemCount;

    public InfiniteScrollListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
        // The list is at its end when the visible rows reach the last item. For example, 20 items
        // with the first visible at 15 and 5 rows visible gives 20 - 15 = 5.
        if (totalItemCount - firstVisibleItem == visibleItemCount && this.scrollState == SCROLL_STATE_IDLE) {
            this.scrollState = 850;
            if (ExploreFragment.currentPage == 0) {
                if (JalangoTV.networkChecker.isConnected()) {
                    // The current item count is passed as the offset, so with 20 items loaded the
                    // next batch request carries "20".
                    new ExtrasLoadTask((AppCompatActivity) fragment.getActivity(), String.valueOf(totalItemCount)).execute(new String[0]);
                } else {
                    Toast.makeText(fragment.getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
