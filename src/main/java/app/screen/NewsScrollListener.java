/*
 * Loads further news pages as the list is scrolled to its end. onScroll() records the latest
 * visible window, and onScrollStateChanged() tests those saved values when scrolling changes
 * state. The end test therefore relies on onScroll() having run before it. The offset for the next
 * page is the number of items already in the list.
 */
package app.screen;

import android.widget.AbsListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;

import app.artist.loader.PostsFetchTask;
import app.util.AppConstants;

public class NewsScrollListener implements AbsListView.OnScrollListener {
    /**
     * These four fields hold the latest values from onScroll(). They all start at 0, so before the
     * first onScroll() the end test reads 0 - 0 == 0 and holds.
     */
    public int visibleItemCount;
    public int scrollState;
    public int firstVisibleItem;
    public int totalItemCount;

    public final NewsFragment fragment;

    public NewsScrollListener(NewsFragment f) {
        fragment = f;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        // reached the end of the list and scrolling stopped: load the next page
        if (totalItemCount - firstVisibleItem == visibleItemCount && this.scrollState == SCROLL_STATE_IDLE) {
            this.scrollState = 850;

            // A page is fetched only while NewsFragment.loadState is 0, the same flag that gates
            // loading in onResume().
            if (NewsFragment.loadState == 0) {
                if (JalangoTV.networkChecker.isConnected()) {
                    // Example: with 8 items, first visible index 3 and 5 visible, 8 - 3 == 5
                    // holds, so the task is started with offset "8".
                    new PostsFetchTask((AppCompatActivity) fragment.getActivity(), false, String.valueOf(totalItemCount)).execute();
                }
                else{
                    Toast.makeText(fragment.getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

}
