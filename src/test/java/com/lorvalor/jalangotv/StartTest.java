/*
 * Drives the app's start-up in Robolectric. The splash screen's started intent is fed into
 * MainActivity, and the home tab is checked three ways: filled from the server, started offline,
 * and after a request that gets no reply. Each test builds its activities itself. It reads the
 * home screen through HomeFragment's static views and uses waitFor to poll until background
 * loading shows up.
 */
package com.lorvalor.jalangotv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.database.AppDatabaseHelper;
import app.screen.HomeFragment;
import app.util.AppConstants;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /** Launcher, main screen with its toolbar and tabs, device id, home filled from the server. */
    @Test
    public void splashOpensMainWithHomeFilled() throws Exception {
        // setup() runs the activity through create, start and resume. The looper is then idled for
        // three simulated seconds, so work the splash posted with a delay up to that long runs
        // before its started intent is read.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns; if the splash started nothing,
        // this is null and the next line fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is passed on, so MainActivity gets the same action and extras
        // the splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportActionBar());
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.upload));
        assertNotNull(JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn));
        // Home content arrives asynchronously, so both containers must have children before any
        // title is read.
        waitFor(() -> HomeFragment.recentContainer.getChildCount() > 0 && HomeFragment.artistContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, HomeFragment.contentScroll.getVisibility());
        // The expected titles are the server's seeded data: the featured video and the first
        // recent row.
        assertEquals("Homecoming", HomeFragment.topTitle.getText().toString());
        assertEquals("Long Weekend", ((TextView) HomeFragment.recentContainer.getChildAt(0)
                .findViewById(R.id.recentVideoTitle)).getText().toString());
    }

    /** Home offline: the no-internet panel shows, and a tap once online loads the home tab. */
    @Test
    public void homeOfflineRetries() throws Exception {
        // The value offline() returns is kept and handed back to online() further down.
        NetworkInfo network = offline();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, HomeFragment.noInternetLayout.getVisibility());
        assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());

        online(network);
        // A click on the no-internet panel is the retry; it succeeds only because the network was
        // restored first.
        HomeFragment.noInternetLayout.performClick();
        waitFor(() -> HomeFragment.recentContainer.getChildCount() > 0);
        assertEquals(View.GONE, HomeFragment.noInternetLayout.getVisibility());
    }

    /** Home: a request that gets no reply shows the retry panel and message, not a lasting spinner. */
    @Test
    public void homeRequestFailureShowsPanel() throws Exception {
        unreachable();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once loadState is back at 0, the failed request has finished and the panel and toast can
        // be checked.
        waitFor(() -> HomeFragment.loadState == 0);
        assertEquals(View.VISIBLE, HomeFragment.noInternetLayout.getVisibility());
        assertEquals(AppConstants.retryErrorMessage, ShadowToast.getTextOfLatestToast());
        // The server is made reachable again before the retry tap, so the same panel click now
        // fills the recent row.
        pointAppAtServer();
        HomeFragment.noInternetLayout.performClick();
        waitFor(() -> HomeFragment.recentContainer.getChildCount() > 0);
    }
}
