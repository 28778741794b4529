/*
 * Drives paging and the ad banner for ViewArtist's video list. onScroll only records the latest
 * positions. onScrollStateChanged uses them when scrolling stops at the end of the list: it slides
 * the ad away and, if ViewArtist.pageCount is 0 and the network is up, starts VideoLoadTask with
 * the current item count. Scrolling back up, seen as a drop in the first visible position, slides
 * the ad back in.
 */
package app.ui.artists;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Toast;

import app.artist.loader.VideoLoadTask;

import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.artists.ViewArtist;

/**
 * Loads more artist videos when the list is scrolled to the end
 */
public class ArtistScrollListener implements AbsListView.OnScrollListener {

    public final ViewArtist artist;
    public int previousFirstVisibleItem;
    public int firstVisibleItem;
    public int visibleItemCount;
    public int totalItemCount;
    public int scrollState;

    public ArtistScrollListener(ViewArtist artist) {
        this.artist = artist;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // This is checked only when scrolling settles, so one fling to the end starts a single
        // load instead of one per scroll callback.
        if (isLastItemVisible() && this.scrollState == SCROLL_STATE_IDLE) {
            if (ViewArtist.adContainer.getVisibility() == View.VISIBLE) {
                Animation slideDown = AnimationUtils.loadAnimation(artist, R.anim.slide_down);
                ViewArtist.adContainer.startAnimation(slideDown);
                ViewArtist.adContainer.setVisibility(View.GONE);
            }
            if (ViewArtist.pageCount == 0) {

                if (JalangoTV.networkChecker.isConnected()) {
                    // totalItemCount is passed as a string; for example, it is "20" after twenty
                    // videos have loaded.
                    new VideoLoadTask(artist,
                            Integer.toString(totalItemCount)).execute(new String[0]);
                } else {
                    Toast.makeText(artist, AppConstants.networkErrorMessage,
                            Toast.LENGTH_SHORT).show();
                }

            }
            this.scrollState = 850;
        }


        if (view.getId() == ViewArtist.videoListView.getId()) {
            final int currentFirstVisibleItem = ViewArtist.videoListView
                    .getFirstVisiblePosition();

            // previousFirstVisibleItem starts at 0 and is updated only below, so the ad reappears
            // when the top row index falls, for example from 12 to 9.
            if (currentFirstVisibleItem < this.previousFirstVisibleItem) {

                if (ViewArtist.adContainer.getVisibility() == View.GONE) {

                    Animation slideUp = AnimationUtils.loadAnimation(artist, R.anim.slide_up);
                    ViewArtist.adContainer.startAnimation(slideUp);
                    ViewArtist.adContainer.setVisibility(View.VISIBLE);
                    Log.d("SCROLLING", "UP");


                }

            }

            this.previousFirstVisibleItem = currentFirstVisibleItem;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private boolean isLastItemVisible() {
        // The last row counts as visible when the first visible index plus the visible count
        // equals the total. For example, first 15, 5 visible and 20 total gives true.
        final int lastVisibleItem = firstVisibleItem + visibleItemCount;

        return (totalItemCount == lastVisibleItem);
    }


}
