/*
 * Shows one article chosen by the id and title extras of the launching intent. onCreate binds the
 * layout's views, many into static fields shared at class level, then starts an ArticleFetchTask
 * when the network is up and an id is present. Otherwise it shows the no-internet panel. Tapping
 * that panel rechecks the network and retries the fetch, and the share button sends shareText with
 * a fixed footer. Back and the toolbar up arrow either finish this screen or open MainActivity,
 * depending on whether the notReloadKey extra is non-null.
 */
package com.lorvalor.jalangotv.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.d.a.d_2;

import app.artist.loader.ArticleFetchTask;
import app.news.ArticleScrollListener;
import app.news.ArticleWebViewClient;
import app.screen.NewsFragment;
import app.util.AppConstants;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;

public class ViewArticle extends AppCompatActivity implements View.OnClickListener {

    public Bundle extras = null;
    public static WebView webView;
    public Toolbar toolbar;
    public NestedScrollView nestedScrollView;
    public static LinearLayout contentContainer, noInternetLayout, adContainer, readMoreLayout;
    public static FloatingActionButton shareButton;
    public static ImageView articleImage;
    public static TextView titleView, dateView, viewsView, relatedText;
    /**
     * Static, so a newer ViewArticle instance overwrites the id, source and share text seen by an
     * older one.
     */
    public static String articleId, sourceExtra, shareText;
    public String articleTitle = null;
    public static DisplayMetrics displayMetrics;
    public AdView topAdView, bottomAdView, largeAdView;
    public static WindowManager.LayoutParams windowParams;

    @Override
    public void onClick(View v) {
        Intent sendIntent;
        String errorMessage = null;

        switch (v.getId()) {
            case R.id.share:
                errorMessage = AppConstants.retryErrorMessage;
                // While shareText is still null, the retry message is shown instead of the share
                // sheet.
                if (shareText != null) {
                    sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The text is shareText, a blank line, a fixed line and the app's share URL;
                    // articleTitle becomes the subject and is null when the title extra was
                    // absent.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + " \n\nThis and more on the Jalango TV App.\n\nDownload : " + AppConstants.appShareUrl);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Article"));
                } else {
                    Toast.makeText(ViewArticle.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.noInternet:
                // The panel works as a retry button: once connected, it hides itself and fetches
                // again; otherwise it stays visible and a toast shows the network error.
                if (JalangoTV.networkChecker.isConnected()) {
                    noInternetLayout.setVisibility(View.GONE);

                    if (articleId != null) {
                        new ArticleFetchTask(ViewArticle.this).execute();
                    }
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(ViewArticle.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
        }
    }

    @SuppressLint({"RestrictedApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_article);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        extras = getIntent().getExtras();

        // Without extras, the static articleId and sourceExtra keep whatever an earlier instance
        // stored.
        if (extras != null) {
            articleId = extras.getString(AppConstants.intentIdKey);
            articleTitle = extras.getString(AppConstants.intentNameKey);

            try {
                // getString returns null for a missing key, so sourceExtra is null unless the
                // launcher set notReloadKey; that null decides the back behaviour below.
                sourceExtra = extras.getString(AppConstants.notReloadKey);
            } catch (Exception e) {
                sourceExtra = null;
            }
        }

        windowParams = new WindowManager.LayoutParams();
        displayMetrics = getResources().getDisplayMetrics();
        // The params take the full screen width in pixels and wrap their height, for example a
        // width of 1080 on a 1080-pixel-wide display.
        windowParams.width = displayMetrics.widthPixels;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        contentContainer = findViewById(R.id.contentContainer);
        noInternetLayout = findViewById(R.id.noInternet);
        readMoreLayout = findViewById(R.id.readMore);
        adContainer = findViewById(R.id.adContainer);
        relatedText = findViewById(R.id.relatedTxt);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        webView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        viewsView = findViewById(R.id.views);
        topAdView = findViewById(R.id.adView);
        largeAdView = findViewById(R.id.adViewLarge);
        bottomAdView = findViewById(R.id.adViewBottom);
        articleImage = findViewById(R.id.image);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);

        // The fetch needs both a connection and an article id; the share button is hidden only
        // when the screen starts offline.
        if (JalangoTV.networkChecker.isConnected()) {
            noInternetLayout.setVisibility(View.GONE);

            if (articleId != null) {
                new ArticleFetchTask(ViewArticle.this).execute();
            }
        } else {
            shareButton.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        // The web client, scroll listener and fetch task each receive this activity as their
        // constructor argument.
        webView.setWebViewClient(new ArticleWebViewClient(ViewArticle.this));
        webView.setEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new ArticleScrollListener(ViewArticle.this));

        try {
            //reset load state
            NewsFragment.loadState = 0;
        } catch (Exception e) {

        }

        // The listener is registered after the first connectivity check, so each tap on the panel
        // rechecks the network.
        noInternetLayout.setOnClickListener(this);

        // One request object is built and passed to all three ad views.
        d_2 adRequest = new d_2.a_2().a();

        topAdView.a(adRequest);
        largeAdView.a(adRequest);
        bottomAdView.a(adRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true; without notReloadKey this activity is not
        // finished, and MainActivity is started with articlePrefix under firebasePrefix.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sourceExtra != null) {
                finish();
            } else {
                Intent intent = new Intent(ViewArticle.this, MainActivity.class).putExtra(AppConstants.firebasePrefix, AppConstants.articlePrefix);
                startActivity(intent);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                // Matches the back key handling, and super's result is still returned afterwards.
                if (sourceExtra != null) {
                    finish();
                } else {
                    Intent intent = new Intent(ViewArticle.this, MainActivity.class).putExtra(AppConstants.firebasePrefix, AppConstants.articlePrefix);
                    startActivity(intent);
                }
                break;
        }

        return super.onOptionsItemSelected(mi);
    }
}
