package com.lorvalor.jalangotv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.database.AppDatabaseHelper;
import app.database.DatabaseManager;
import app.screen.HomeFragment;
import app.screen.NewsFragment;
import app.util.AppConstants;

import com.lorvalor.jalangotv.news.ViewArticle;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Runs the app against the backend stand-in on 127.0.0.1, started once for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static BackendServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) server = BackendServer.start(0);
        AppConstants.videoApiUrl = "http://127.0.0.1:" + server.port() + "/video/api/";
        AppConstants.apiUrl = "http://127.0.0.1:" + server.port() + "/api/";
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * The database singletons hold the last test's closed database, and a load cut off by the
     * test's end leaves its tab waiting: the next app starts afresh.
     */
    @After
    public void resetApp() {
        DatabaseManager.instance = null;
        AppDatabaseHelper.instance = null;
        HomeFragment.loadState = 0;
        NewsFragment.loadState = 0;
        ViewArticle.sourceExtra = null;
    }

    /** Points the app at a port on this machine where nothing listens, so its requests fail. */
    static void unreachable() {
        AppConstants.videoApiUrl = "http://127.0.0.1:1/video/api/";
        AppConstants.apiUrl = "http://127.0.0.1:1/api/";
    }

    /** Takes the network away; returns it for online(). */
    static NetworkInfo offline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Runs the main looper, moving the clock on as a device's would (image loaders deliver in
     * timed batches), until done holds while background requests finish.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
