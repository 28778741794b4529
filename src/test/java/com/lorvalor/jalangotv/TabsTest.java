/*
 * Exercises MainActivity's bottom tabs. The About tab is checked for its permission request and
 * the intents its links start. The Explore tab is checked for its first page, paging at the list's
 * end, and its retry panel when a page fails or the device is offline. The open and listed helpers
 * are shared by all tests. Paging is driven by calling the list's scroll listener directly; the
 * tests take that listener from the AbsListView's private field by reflection.
 */
package com.lorvalor.jalangotv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.screen.ExploreFragment;
import app.util.AppConstants;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TabsTest extends AppTestBase {

    /**
     * Selects the tab through MainActivity's static navigation view, then idles the main looper so
     * the tab's posted work runs before the caller reads any view.
     */
    static MainActivity open(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.bottomNavigationView.setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * True only when currentPage is back at 0, the list is shown, and it holds exactly count rows.
     * After the first page, listed(5) holds; after paging, listed(6) holds.
     */
    static boolean listed(int count) {
        return ExploreFragment.currentPage == 0 && ExploreFragment.listView.getVisibility() == View.VISIBLE
                && ExploreFragment.listView.getCount() == count;
    }

    /** The About tab asks for CALL_PHONE; its social, web and both email links start their intents. */
    @Test
    public void aboutLinksStartIntents() {
        MainActivity main = open(R.id.options);
        // contains() is used because the same request may carry other permissions besides
        // CALL_PHONE.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // ids and sites are paired by index: each icon's click must start an ACTION_VIEW whose
        // data string contains its site.
        int[] ids = {R.id.facebookIcon, R.id.instagramIcon, R.id.twitterIcon, R.id.powered};
        String[] sites = {"facebook.com", "instagram.com", "twitter.com", "sampledevworks"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Taking the intent also removes it, so each pass sees only the intent its own click
            // started.
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The data string is used as the failure message, so a wrong link shows what was
            // actually opened.
            assertTrue(link.getDataString(), link.getDataString().contains(sites[i]));
        }
        for (int id : new int[] {R.id.email, R.id.emailMore}) {
            TextView email = main.findViewById(id);
            email.performClick();
            // The started intent wraps the mail intent in EXTRA_INTENT, so the inner intent is the
            // one checked.
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            // The mailto address must equal the text shown on the clicked view. Both the email
            // view and the emailMore view are held to this.
            assertEquals(email.getText().toString(), mail.getData().getSchemeSpecificPart());
        }
    }

    /** The Explore tab lists the server's extras, loads the rest at the end and keeps them past the end. */
    @Test
    public void exploreListsAndPagesExtras() throws Exception {
        open(R.id.explore);
        waitFor(() -> listed(5));
        AbsListView list = ExploreFragment.listView;
        // mOnScrollListener is AbsListView's private field; reading it lets the test fire scroll
        // events without a real layout pass.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        for (int page = 0; page < 2; page++) {
            int total = list.getCount();
            // Reporting all rows as visible puts the end of the list on screen. The idle scroll
            // state that follows is the event that asks for more rows.
            scroll.onScroll(list, 0, total, total);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // First pass: 5 rows become 6. Second pass: the end is reached again with 6 rows and
            // the count must stay 6. A second load there may neither add rows nor clear the list.
            waitFor(() -> listed(6));
        }
    }

    /** Explore: a next page that gets no reply shows the retry panel, not the spinner or the stale list. */
    @Test
    public void exploreFailedPageShowsPanel() throws Exception {
        open(R.id.explore);
        waitFor(() -> listed(5));
        // The server is cut off only after the first page is listed, so only the next page's
        // request fails.
        unreachable();
        AbsListView list = ExploreFragment.listView;
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // 5 matches the rows already listed, which places the last row on screen.
        scroll.onScroll(list, 0, 5, 5);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // currentPage returning to 0 marks the failed load as finished before the panels are
        // checked.
        waitFor(() -> ExploreFragment.currentPage == 0);
        assertEquals(View.VISIBLE, ExploreFragment.noInternetLayout.getVisibility());
        assertEquals(View.GONE, ExploreFragment.progressLayout.getVisibility());
    }

    /** Explore offline: retry panel; a tap offline keeps it with a toast, a tap back online loads the list. */
    @Test
    public void exploreRetriesWhenOffline() throws Exception {
        NetworkInfo network = offline();
        open(R.id.explore);
        assertEquals(View.VISIBLE, ExploreFragment.noInternetLayout.getVisibility());
        // Reset, so the toast checked below comes from the tap and not from opening the tab
        // offline.
        ShadowToast.reset();
        ExploreFragment.noInternetLayout.performClick();
        // The panel stays visible after the offline tap and a network error toast is shown.
        assertEquals(View.VISIBLE, ExploreFragment.noInternetLayout.getVisibility());
        assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());
        online(network);
        ExploreFragment.noInternetLayout.performClick();
        // The same panel tap now loads the first page of 5 rows.
        waitFor(() -> listed(5));
    }
}
