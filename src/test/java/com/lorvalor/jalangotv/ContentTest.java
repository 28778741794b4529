package com.lorvalor.jalangotv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.screen.HomeFragment;
import app.screen.NewsFragment;
import app.util.AppConstants;

import com.lorvalor.jalangotv.artists.Artists;
import com.lorvalor.jalangotv.artists.ViewArtist;
import com.lorvalor.jalangotv.myfirebase.MyFirebaseMessagingService;
import com.lorvalor.jalangotv.news.ViewArticle;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Artists, an artist's page, the news tab, an article, push messages. */
public class ContentTest extends AppTestBase {

    /** Home's artist row "see more" -> the intent for Artists. */
    static Intent seeMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeFragment.artistContainer.getChildCount() > 0);
        ViewGroup row = HomeFragment.artistContainer;
        row.getChildAt(row.getChildCount() - 1).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Names on the cards of the group, and a click on the card named name (if any). */
    static List<String> cards(ViewGroup g, String name) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.name);
            if (t == null) continue;
            names.add(t.getText().toString());
            if (t.getText().toString().equals(name)) g.getChildAt(i).performClick();
        }
        return names;
    }

    static Intent artistIntent(String name) throws Exception {
        Artists a = Robolectric.buildActivity(Artists.class, seeMore()).setup().get();
        waitFor(() -> Artists.flexContainer.getChildCount() > 0);
        cards(Artists.flexContainer, name);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Shows the last row, as a fling to the end does, and the list reports the scroll stopping there. */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static Intent shared(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** See more -> Artists offline shows the panel, a tap once online fills the cards, a card opens ViewArtist. */
    @Test
    public void artistsRetryOnlineFillCardsAndOpenAnArtist() throws Exception {
        Intent intent = seeMore();
        NetworkInfo net = offline();
        Artists a = Robolectric.buildActivity(Artists.class, intent).setup().get();
        assertEquals(View.VISIBLE, Artists.noInternetLayout.getVisibility());
        Artists.noInternetLayout.performClick();
        assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());

        online(net);
        Artists.noInternetLayout.performClick();
        waitFor(() -> Artists.flexContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, Artists.scrollViewLayout.getVisibility());
        assertEquals(Arrays.asList("Nyota Band", "Amani Wave", "Kilele Sounds", "Zawadi M", "DJ Pwani"),
                cards(Artists.flexContainer, "Kilele Sounds"));
        TextView suggest = (TextView) ((ViewGroup) Artists.flexContainer.getChildAt(7)).getChildAt(0);
        assertEquals("Suggest an artist", suggest.getText().toString());

        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewArtist.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra(AppConstants.artistKey));
        assertEquals("Kilele Sounds", open.getStringExtra(AppConstants.artistNameKey));
    }

    /** Artists: a list request that gets no reply shows the retry panel, also after an earlier list loaded. */
    @Test
    public void artistsShowPanelWhenTheRequestFails() throws Exception {
        Intent intent = seeMore();
        unreachable();
        Robolectric.buildActivity(Artists.class, intent).setup();
        waitFor(() -> Artists.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Artists.progressLayout.getVisibility());
        pointAppAtServer();
        Artists.noInternetLayout.performClick();
        waitFor(() -> Artists.flexContainer.getChildCount() > 0);

        unreachable();
        Robolectric.buildActivity(Artists.class, intent).setup();
        waitFor(() -> Artists.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Artists.scrollViewLayout.getVisibility());
    }

    /** ViewArtist: name, image, videos from the server, the next page at the end, nothing past it, share. */
    @Test
    public void viewArtistPagesToTheEndAndShares() throws Exception {
        ViewArtist v = Robolectric.buildActivity(ViewArtist.class, artistIntent("Nyota Band")).setup().get();
        assertEquals("Nyota Band", ViewArtist.artistNameView.getText().toString());
        waitFor(() -> ViewArtist.videoListView.getCount() == 5 && ViewArtist.artistImage.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Homecoming", ((TextView) ViewArtist.videoListView.getChildAt(0).findViewById(R.id.title)).getText().toString());

        scrollToEnd(ViewArtist.videoListView);
        waitFor(() -> ViewArtist.videoListView.getCount() == 6);
        scrollToEnd(ViewArtist.videoListView);
        waitFor(() -> ViewArtist.pageCount == 0);
        assertEquals(6, ViewArtist.videoListView.getCount());
        assertEquals(View.GONE, ViewArtist.noVideosLayout.getVisibility());

        ViewArtist.shareButton.performClick();
        assertTrue(shared(v).getStringExtra(Intent.EXTRA_TEXT).contains("Nyota Band"));
    }

    /** ViewArtist: a next page that gets no reply shows the retry panel, and the retry loads the first page afresh. */
    @Test
    public void viewArtistFailedPageShowsPanelAndRetries() throws Exception {
        Robolectric.buildActivity(ViewArtist.class, artistIntent("Nyota Band")).setup();
        waitFor(() -> ViewArtist.pageCount == 0 && ViewArtist.videoListView.getCount() == 5);
        unreachable();
        scrollToEnd(ViewArtist.videoListView);
        waitFor(() -> ViewArtist.pageCount == 0);
        assertEquals(View.VISIBLE, ViewArtist.noInternetLayout.getVisibility());

        pointAppAtServer();
        ViewArtist.noInternetLayout.performClick();
        waitFor(() -> ViewArtist.pageCount == 0);
        assertEquals(View.VISIBLE, ViewArtist.videoListView.getVisibility());
        assertEquals(5, ViewArtist.videoListView.getCount());
    }

    /** ViewArtist offline shows only the retry panel; a tap once online loads, and an artist without videos gets the empty state. */
    @Test
    public void viewArtistRetriesOnlineIntoEmptyState() throws Exception {
        Intent intent = artistIntent("DJ Pwani");
        NetworkInfo net = offline();
        Robolectric.buildActivity(ViewArtist.class, intent).setup();
        assertEquals(View.VISIBLE, ViewArtist.noInternetLayout.getVisibility());
        assertEquals(View.GONE, ViewArtist.shareButton.getVisibility());
        ViewArtist.noInternetLayout.performClick();
        assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());

        online(net);
        ViewArtist.noInternetLayout.performClick();
        waitFor(() -> ViewArtist.noVideosLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ViewArtist.noInternetLayout.getVisibility());
        assertEquals(0, ViewArtist.videoListView.getCount());
    }

    /** The news tab offline shows the panel, a tap once online lists posts, the end loads more, a row opens its article. */
    @Test
    public void newsTabRetriesPagesAndOpensArticle() throws Exception {
        ViewArticle.sourceExtra = null;  // a fresh process starts without it; an article of another test may leave it set
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeFragment.artistContainer.getChildCount() > 0);
        NetworkInfo net = offline();
        main.findViewById(R.id.news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, NewsFragment.noInternetLayout.getVisibility());

        online(net);
        NewsFragment.noInternetLayout.performClick();
        ListView lv = NewsFragment.listView;
        waitFor(() -> lv.getCount() == 8);
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() == 11);
        lv.setSelection(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = lv.getChildAt(lv.getChildCount() - 1);
        assertEquals("Nyota Band Announce Their Second Album", ((TextView) last.findViewById(R.id.title)).getText().toString());
        lv.performItemClick(last, 10, 10);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewArticle.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(AppConstants.intentIdKey));
    }

    /** News: a first page that gets no reply shows the retry panel, not a lasting spinner. */
    @Test
    public void newsRequestFailureShowsPanel() throws Exception {
        ViewArticle.sourceExtra = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        unreachable();
        main.findViewById(R.id.news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> NewsFragment.loadState == 0);
        assertEquals(View.VISIBLE, NewsFragment.noInternetLayout.getVisibility());
        assertEquals(View.GONE, NewsFragment.progressLayout.getVisibility());
    }

    /** The WebView's request for the page itself, or for one of its images. */
    static WebResourceRequest request(String url, boolean page) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? page : Uri.parse(url));
    }

    /**
     * An article that gets no reply shows the retry panel and a tap loads it; then the page
     * failing to load keeps the panel after it finishes, and a failed image changes nothing.
     */
    @Test
    public void articleFailuresShowPanel() throws Exception {
        unreachable();
        Robolectric.buildActivity(ViewArticle.class, new Intent().putExtra(AppConstants.intentIdKey, "7")).setup();
        waitFor(() -> ViewArticle.noInternetLayout.getVisibility() == View.VISIBLE);
        pointAppAtServer();
        ViewArticle.noInternetLayout.performClick();
        waitFor(() -> ViewArticle.contentContainer.getVisibility() == View.VISIBLE);

        WebView web = ViewArticle.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        WebResourceError offline = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
        for (boolean page : new boolean[] {false, true}) {
            client.onPageStarted(web, url, null);
            client.onReceivedError(web, request(page ? url : url + ".png", page), offline);
            client.onPageFinished(web, url);
            assertEquals(page ? View.VISIBLE : View.GONE, ViewArticle.noInternetLayout.getVisibility());
            assertEquals(page ? View.GONE : View.VISIBLE, ViewArticle.shareButton.getVisibility());
        }
    }

    static Notification push(String title, String body) {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, MyFirebaseMessagingService.class).putExtra("body", body);
        if (title != null) i.putExtra("title", title);
        Robolectric.buildService(MyFirebaseMessagingService.class, i).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(MyFirebaseMessagingService.notificationId - 1);  // the id it posted last
    }

    /**
     * "#7 ..." -> notification -> MainActivity -> ViewArticle: image, page, title, date, views + 1,
     * read-more rows that open their article, share; up and back return to the news tab.
     */
    @Test
    public void pushOpensArticleThroughMainAndUpReturnsToNews() throws Exception {
        Notification n = push("#7 Gift of Time is out", "Watch the video");
        assertEquals("Gift of Time is out", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch the video", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Intent intent;  // past the permission request MainActivity starts on create
        do intent = shadowOf(main).getNextStartedActivity(); while (intent.getComponent() == null);
        assertEquals("7", intent.getStringExtra(AppConstants.intentIdKey));

        int views = server.store().postViews(7);
        ViewArticle art = Robolectric.buildActivity(ViewArticle.class, intent).setup().get();
        waitFor(() -> ViewArticle.contentContainer.getVisibility() == View.VISIBLE && ViewArticle.articleImage.getDrawable() != null);
        assertEquals("Zawadi M Shares Gift of Time", ViewArticle.titleView.getText().toString());
        assertEquals("2024-02-26 07:30:00", ViewArticle.dateView.getText().toString());
        assertEquals(String.valueOf(views + 1), ViewArticle.viewsView.getText().toString());
        assertEquals(views + 1, server.store().postViews(7));
        assertTrue(shadowOf(ViewArticle.webView).getLastLoadedUrl().endsWith("/article/7.html"));
        assertEquals(Arrays.asList("Homecoming Closes the Album", "Nyota Band Go Electric on Night Bus", "Kilele Sounds Drop High Ground"),
                titles(ViewArticle.readMoreLayout));
        ViewArticle.readMoreLayout.getChildAt(2).performClick();
        assertEquals("9", shadowOf(art).getNextStartedActivity().getStringExtra(AppConstants.intentIdKey));
        ViewArticle.shareButton.performClick();
        assertTrue(shared(art).getStringExtra(Intent.EXTRA_TEXT).contains("/article/7.html"));

        art.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(art).getNextStartedActivity().getComponent().getClassName());
        shadowOf(art).clickMenuItem(android.R.id.home);
        Robolectric.buildActivity(MainActivity.class, shadowOf(art).getNextStartedActivity()).setup();
        assertEquals(R.id.news, MainActivity.bottomNavigationView.getSelectedItemId());
        waitFor(() -> NewsFragment.loadState == 0 && NewsFragment.listView.getCount() > 0);
    }

    static List<String> titles(ViewGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Push: while an article's notification is pending, the next one still opens its own article. */
    @Test
    public void pendingPushesOpenTheirOwnArticles() {
        Notification first = push("#7 Gift of Time is out", "Watch the video");
        Notification second = push("#9 High Ground", "Read more");
        assertEquals("7", shadowOf(first.contentIntent).getSavedIntent().getStringExtra(AppConstants.intentIdKey));
        assertEquals("9", shadowOf(second.contentIntent).getSavedIntent().getStringExtra(AppConstants.intentIdKey));
    }

    /** Push: a message without "#id" opens home; one without a title still posts the fallback notification. */
    @Test
    public void pushWithoutIdOpensHomeAndWithoutTitleStillNotifies() throws Exception {
        Notification n = push("New videos this week", null);
        assertEquals("This and more on JalangoTV.com", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        waitFor(() -> HomeFragment.artistContainer.getChildCount() > 0);

        assertNull(push(null, "No title").contentIntent);  // a new notification, not the one above
    }
}
