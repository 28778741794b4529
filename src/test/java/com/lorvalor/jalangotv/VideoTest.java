/*
 * Opens video screens from every entry point and checks ViewVideo and LiveStream against the
 * seeded server and the player class X. The checks cover playback state, one view report per open,
 * likes, sharing, fullscreen rotation, replay, repeated source failures and going back. The
 * helpers chain together: home() builds MainActivity and waits for content, and a click then
 * queues an activity intent. next() and open() take that intent and build ViewVideo, and opens()
 * compares what it shows. Player state is read through X.D(), where 1 is idle, 2 buffering and 3
 * ready. X posts its move to ready and its listener reports to the main looper, so tests idle the
 * looper before reading the state.
 */
package com.lorvalor.jalangotv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.screen.ExploreFragment;
import app.screen.HomeFragment;
import app.util.AppConstants;

import com.lorvalor.jalangotv.artists.ViewArtist;
import com.lorvalor.jalangotv.services.addViewService;
import com.lorvalor.jalangotv.videos.LiveStream;
import com.lorvalor.jalangotv.videos.ViewVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowToast;

/** Opening videos, ViewVideo and LiveStream. Only the ViewVideo tests change the server: views and likes of Gift of Time (id 6), views of Night Bus (id 7). */
public class VideoTest extends AppTestBase {

    /**
     * Takes and removes the next activity intent recorded on the application, so each call
     * consumes exactly one start.
     */
    static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    static void home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeFragment.recentContainer.getChildCount() > 0 && HomeFragment.artistContainer.getChildCount() > 0);
        shadowOf(main).clearStartedServices(); // the device registration's
    }

    /**
     * Fails at once if the queued start was for some other activity, before ViewVideo is built
     * with setup().
     */
    static ActivityController<ViewVideo> open() {
        Intent i = next();
        assertEquals(ViewVideo.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ViewVideo.class, i).setup();
    }

    /** The orientation change that a fullscreen icon asks for: the activity handles it itself. */
    static void rotate(ActivityController<?> controller, int orientation) {
        // A copy of the current configuration, so orientation is the only setting that changes.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = orientation;
        Object before = controller.get();
        // configurationChange recreates the activity unless the manifest says it handles the
        // change itself. assertSame catches a recreate, which would leave the test reading the old
        // instance's fields.
        controller.configurationChange(turned);
        assertSame(before, controller.get());
    }

    /** Back in portrait, the fields reach the rebuilt layout's banners and status. */
    static void portraitViews(android.app.Activity a, View banner, View videoBanner, View status) {
        assertSame(a.findViewById(R.id.banner), banner);
        assertSame(a.findViewById(R.id.videoBanner), videoBanner);
        assertSame(a.findViewById(R.id.videoStatus), status);
    }

    /** The source fails, and fails again before it plays: prepared again once, then left stopped. */
    static void failTwice(Runnable fail, c.c.b.a.X player) {
        // Both failures arrive before the looper runs, so the posts from the first are still
        // queued when the second comes. X's posted move to ready applies only if the player is
        // still buffering with the same source.
        fail.run();
        fail.run();
        shadowOf(Looper.getMainLooper()).idle();
        // D() returning 1 is X's idle state: after the posted work runs, the player is not
        // buffering or ready.
        assertEquals(1, player.D());
    }

    /** The started ViewVideo shows the seed's video. */
    static void opens(String id, String title, String file, String views, String likes) {
        ViewVideo v = open().get();
        // The URL is built from the server's port, so the check holds whatever port the server
        // bound.
        assertEquals("http://127.0.0.1:" + server.port() + "/media/" + file, v.videoUrl);
        assertEquals(title, v.videoTitle.getText().toString());
        assertEquals(views, v.videoViews.getText().toString());
        // likeText and videoId are static on ViewVideo, so they reflect the ViewVideo built most
        // recently.
        assertEquals(likes, ViewVideo.likeText.getText().toString());
        assertEquals(id, ViewVideo.videoId);
    }

    static void clickRow(ListView list, int position) throws Exception {
        // performItemClick needs the row's child view, so the list must first have laid out more
        // than position children.
        waitFor(() -> list.getChildCount() > position);
        // Position and id are passed as the same value, so the click resolves to the row at that
        // position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Featured, recent row, up-next row, artist video and explore row. */
    @Test
    public void everyEntryPointOpensItsVideo() throws Exception {
        // The order matters: each click queues one start, and each opens() consumes it before the
        // next click.
        home();
        HomeFragment.topContainer.performClick();
        opens("10", "Homecoming", "homecoming.mp4", "0 views", "0");
        HomeFragment.recentContainer.getChildAt(0).performClick();
        // "1 view" is singular, so the count text is checked for its wording as well as its
        // number.
        opens("9", "Long Weekend", "long-weekend.mp4", "1 view", "0");
        waitFor(() -> ViewVideo.upNextContainer.getChildCount() > 2);
        // Child 2 is a child index, not a row index: spacers are children of upNextContainer too,
        // as the count of 14 below shows.
        ViewVideo.upNextContainer.getChildAt(2).performClick();
        opens("8", "Tidewater", "tidewater.mp4", "640 views", "22");

        HomeFragment.artistContainer.getChildAt(4).performClick();
        Robolectric.buildActivity(ViewArtist.class, next()).setup();
        clickRow(ViewArtist.videoListView, 0);
        opens("4", "High Ground", "high-ground.mp4", "3,310 views", "96");

        // The first MainActivity is still alive, so its static navigation view switches it to
        // Explore.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.explore);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(ExploreFragment.listView, 0);
        opens("15", "Homecoming Teaser", "homecoming-teaser.mp4", "300 views", "9");
    }

    /** ViewVideo, and a second like: the server's message; back to portrait; a source that keeps failing. */
    @Test
    public void viewVideoPlaysCountsOneViewLikesSharesReplaysAndGoesBack() throws Exception {
        home();
        // The counts are read first, so the checks below are relative to the store's current
        // values.
        int views = server.store().videoViews(6), likes = server.store().videoLikes(6);
        HomeFragment.recentContainer.getChildAt(6).performClick();
        ActivityController<ViewVideo> controller = open();
        ViewVideo v = controller.get();
        assertTrue(v.videoUrl.endsWith("/media/gift-of-time.mp4"));
        // The idle lets X's posted move to ready run; before it, D() would still report 2,
        // buffering.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, v.player.D());
        assertEquals(View.GONE, v.progressBar.getVisibility());

        // One view-report start is taken, and the next call must return null: the open started
        // exactly one service.
        Intent report = shadowOf(v).getNextStartedService();
        assertNull(shadowOf(v).getNextStartedService());
        Robolectric.buildService(addViewService.class, report).create().startCommand(0, 1); // onStart takes the id, then the worker posts it
        waitFor(() -> server.store().videoViews(6) == views + 1);

        waitFor(() -> ViewVideo.upNextContainer.getChildCount() > 0);
        assertEquals(14, ViewVideo.upNextContainer.getChildCount()); // 7 rows and their spacers: the playing one left out

        // First like: the liked toast, the liked drawable, the shown count and the server's
        // counter all rise by one.
        ViewVideo.likeImage.performClick();
        waitFor(() -> AppConstants.videoLikedMessage.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_liked, shadowOf(ViewVideo.likeImage.getDrawable()).getCreatedFromResId());
        assertEquals(String.valueOf(likes + 1), ViewVideo.likeText.getText().toString());
        assertEquals(likes + 1, server.store().videoLikes(6));
        // A second like gets the server's refusal as a toast, and the stored count stays at likes
        // + 1.
        ViewVideo.likeImage.performClick();
        waitFor(() -> "You have already liked this video".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes + 1, server.store().videoLikes(6));

        v.shareImage.performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the quoted title and a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"Gift of Time\"\n"));
        v.enableFullscreenIcon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        // Rotating starts no new service, so the open still counts as a single view.
        assertNull(shadowOf(v).getNextStartedService());
        v.exitFullscreenIcon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        portraitViews(v, v.bannerAd, v.videoBannerAd, v.videoStatus);

        // Calls the listener with playWhenReady true and state 4, which O's listener documents as
        // ended.
        v.a(true, 4);
        assertEquals(View.VISIBLE, v.replayImage.getVisibility());
        v.replayImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, v.replayImage.getVisibility());
        // The failure argument is the player's error type, the one O's listener method a(v) takes.
        failTwice(() -> v.a(new c.c.b.a.v()), v.player);

        // Options is selected first, so the return to the home tab after back is something the
        // check can observe.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.options);
        v.backButton.performClick();
        assertTrue(v.isFinishing());
        assertEquals(R.id.home, MainActivity.bottomNavigationView.getSelectedItemId());
        waitFor(() -> HomeFragment.loadState == 0);
    }

    /**
     * Counts live JVM threads whose name equals the given one exactly.
     */
    static long threads(String name) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).count();
    }

    /** A queued view report posts its own video though a later start came first, and the service leaves no thread behind. */
    @Test
    public void viewReportsPostTheirOwnVideoAndEndTheirThreads() throws Exception {
        // The baseline is taken before the service exists, so the final wait compares against
        // threads left over from earlier tests.
        long threads = threads("ServiceStartArguments");
        int six = server.store().videoViews(6), seven = server.store().videoViews(7);
        // The service is created with the intent for video 6, and the start for video 7 is given a
        // different start id, 2.
        Intent forSix = new Intent(RuntimeEnvironment.getApplication(), addViewService.class).putExtra(AppConstants.intentIdKey, "6");
        IntentServiceController<addViewService> service = Robolectric.buildIntentService(addViewService.class, forSix).create();
        service.get().onStart(new Intent(forSix).putExtra(AppConstants.intentIdKey, "7"), 2); // the worker posts 7
        service.handleIntent(); // the worker gets to the report for 6 only now
        // Each video must gain exactly one view, whichever report the worker handled first.
        waitFor(() -> server.store().videoViews(6) == six + 1 && server.store().videoViews(7) == seven + 1);
        service.destroy();
        // A thread ends asynchronously after destroy, so the count is polled until it is back at
        // the baseline.
        waitFor(() -> threads("ServiceStartArguments") == threads);
    }

    /** Offline: the no-internet panel, nothing played and no view reported. */
    @Test
    public void viewVideoOfflineShowsPanelAndReportsNoView() throws Exception {
        home();
        // Going offline only after home has loaded means the featured row is already there to
        // click.
        offline();
        HomeFragment.topContainer.performClick();
        ViewVideo v = open().get();
        assertEquals(View.VISIBLE, ViewVideo.noInternetLayout.getVisibility());
        assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());
        // No service was started and the player stays at 1, idle: nothing was prepared.
        assertNull(shadowOf(v).getNextStartedService());
        assertEquals(1, v.player.D());
    }

    /**
     * An explicit intent opens LiveStream, which plays its stream, shares, goes fullscreen
     * and back to a portrait layout with working banners and status, and stops a stream that keeps failing.
     */
    @Test
    public void liveStreamOpensFromAnExplicitIntent() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveStream.class);
        // Resolving through the package manager proves the activity is declared and reachable by
        // an explicit intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        ActivityController<LiveStream> controller = Robolectric.buildActivity(LiveStream.class, i).setup();
        LiveStream s = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, X's posted move to ready has run, so the stream is in state 3.
        assertEquals(3, s.player.D());
        assertEquals(View.GONE, s.progressBar.getVisibility());
        s.shareButton.performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream's share text begins with its quoted title and a newline, just as a video's
        // does.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"Test Stream\"\n"));
        s.enableFullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        s.exitFullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        portraitViews(s, s.bannerAdView, s.videoBannerAdView, s.videoStatusText);
        failTwice(() -> s.a(new c.c.b.a.v()), s.player);
    }
}
