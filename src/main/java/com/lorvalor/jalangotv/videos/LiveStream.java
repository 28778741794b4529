/*
 * Plays one live stream URL inside an activity that also shows a title, counts, a share action and
 * banner and interstitial ads. onCreate looks up the views, assigns player from Q.h, and builds
 * one media source from streamUrl. It hands that source to the player only when NetworkChecker
 * reports a connection; otherwise it hides the spinner and shows the offline layout. The activity
 * implements O.b_2 and adds itself, wrapped in n_2.a_2, to player.c_4.h, so its callbacks switch
 * the spinner, status text, replay button and overlay banner. On rotation it re-inflates the
 * layout, rebinds views, replaces the player and hands the saved position to the new one.
 */
package com.lorvalor.jalangotv.videos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.LiveStreamAdListener;
import app.ads.LiveStreamListener;
import app.util.AppConstants;
import app.util.NetworkChecker;

import androidx.appcompat.app.AppCompatActivity;
import b.t.Q;

import c.c.b.a.M;
import c.c.b.a.O;
import c.c.b.a.P;
import c.c.b.a.X;
import c.c.b.a.Z;
import c.c.b.a.f.e_2;
import c.c.b.a.j.H;
import c.c.b.a.j.s;
import c.c.b.a.j.v;
import c.c.b.a.l.o;
import c.c.b.a.n.k;
import c.c.b.a.n.r;
import c.c.b.a.n_2;
import c.c.b.a.o.E;
import c.c.b.d.a.d_2;
import c.c.b.d.a.h_2;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdView;
import com.lorvalor.jalangotv.R;

public class LiveStream extends AppCompatActivity implements View.OnClickListener, O.b_2 {
    // Video
    public SimpleExoPlayerView playerView;
    public X player;
    public k.a_2 dataSourceFactory;
    public String userAgent;
    public e_2 extractorsFactory;
    /**
     * Static, so these views are shared by all instances; likeImage and noInternetLayout are
     * reassigned from each re-inflated layout, while dislikeImage is set only in onCreate.
     */
    public static ImageView likeImage;
    public static ImageView dislikeImage;
    public ImageView replayButton;
    public ImageView shareButton;
    public ImageView exitFullscreenButton;
    public ImageView enableFullscreenButton;
    public ImageView backButton;
    public ProgressBar progressBar;
    public TextView videoStatusText;
    public TextView titleText;
    public TextView viewsText;
    public TextView likeTextView;
    public TextView dislikeTextView;

    public static LinearLayout noInternetLayout;
    public NetworkChecker networkChecker;
    public AdView bannerAdView;
    public AdView videoBannerAdView;
    /**
     * Filled from player.c_4.getCurrentPosition() at each configuration change and passed to
     * player.a(long) once the replacement player has the media source; starts at 0.
     */
    public long playbackPosition = 0L;
    /** Set once a failed stream has been prepared again, and cleared when it plays. */
    public boolean retried = false;
    public d_2 adRequest;
    public h_2 interstitialAd;

    // Other media values.
    public String streamUrl,title,viewCount,likeCount,dislikeCount;
    /**
     * Built once in onCreate and reused for every hand-off to a player: the first one, the
     * replacement after rotation and the single retry in the error callback.
     */
    public v mediaSource;


    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        player.D();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.b(false);
        player.D();
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Only the current player reaches this; players replaced in onConfigurationChanged already had
     * d() called on them there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        player.d();
    }

    /**
     * Runs when the activity handles a configuration change itself, so fields such as mediaSource,
     * title and networkChecker survive, while every view must be looked up again after
     * setContentView re-inflates the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.f();
        // The position is read before the layout and player are replaced so the new player can
        // resume; e.g. at 90000 ms the replacement receives a(90000) after a(mediaSource).
        playbackPosition = player.c_4.getCurrentPosition();
        int newOrientation = newConfig.orientation;

        // Landscape rebinds only the views around the player, including the exit-fullscreen
        // button; portrait instead rebinds the enable-fullscreen button and the title, count,
        // share, like and banner views.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.live_stream);
            super.onConfigurationChanged(newConfig);
            player.d();
            // playerView must come from the new layout before initializePlayer runs, because
            // initializePlayer attaches the player to whatever playerView holds.
            playerView = findViewById(R.id.video_view);
            progressBar = findViewById(R.id.progressbar);
            exitFullscreenButton =   findViewById(R.id.exit_fullscreen_icon);
            videoStatusText = findViewById(R.id.videoStatus);
            noInternetLayout=    findViewById(R.id.noInternetLayout);
            backButton =   findViewById(R.id.backButton);
            replayButton=    findViewById(R.id.replayImgView);


            exitFullscreenButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            replayButton.setOnClickListener(this);

            initializePlayer();
            // Check for Network connectivity
            if (networkChecker.isConnected()){
                try {
                    player.a(mediaSource);
                    player.b(true);
                    player.a(playbackPosition);
                }
                catch(Exception e) {
                    Log.d("ERROR",e.getMessage());
                }
            }else{
                // Offline: the new player never receives mediaSource or the saved position, and
                // the shared network message is shown.
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this,AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();

            }

        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.live_stream);
            super.onConfigurationChanged(newConfig);
            enableFullscreenButton = findViewById(R.id.enable_fullscreen_icon);
            videoStatusText = findViewById(R.id.videoStatus);
            titleText =  findViewById(R.id.videoTitle);
            viewsText = findViewById(R.id.videoViewsTv);
            likeTextView=findViewById(R.id.likeTextView);
            dislikeTextView=findViewById(R.id.dislikeTextView);
            backButton = findViewById(R.id.backButton);
            replayButton =   findViewById(R.id.replayImgView);
            noInternetLayout=  findViewById(R.id.noInternetLayout);
            likeImage =   findViewById(R.id.likeImg);
            shareButton =   findViewById(R.id.shareVideo);
            bannerAdView = findViewById(R.id.banner);
            videoBannerAdView = findViewById(R.id.videoBanner);

            enableFullscreenButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            replayButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            likeImage.setOnClickListener(this);

            player.d();
            playerView = findViewById(R.id.video_view);
            progressBar = findViewById(R.id.progressbar);
            initializePlayer();
            // Check for Network connectivity
            if (networkChecker.isConnected()){
                try {
                    player.a(mediaSource);
                    player.b(true);
                    player.a(playbackPosition);
                }
                catch(Exception e) {
                    Log.d("ERROR",e.getMessage());
                }
            }else{
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this,AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();

            }
            // The re-inflated views start with their layout defaults, so the text is set again
            // from the fields kept across the rotation.
            titleText.setText(title);
            viewsText.setText(viewCount) ;
            likeTextView.setText(likeCount);
            dislikeTextView .setText(dislikeCount);

            // In portrait both banners get a fresh request, and unlike in onCreate the overlay
            // banner also gets the request and a LiveStreamAdListener.
            adRequest = new d_2.a_2().a();
            bannerAdView.a(adRequest);
            videoBannerAdView.a(adRequest);
            videoBannerAdView.setAdListener(new LiveStreamAdListener(this));


        }
    }


    /**
     * Builds the whole screen once; the order matters because the media source needs
     * dataSourceFactory and extractorsFactory, and the connectivity check needs networkChecker.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stream);

        replayButton = findViewById(R.id.replayImgView);
        enableFullscreenButton = findViewById(R.id.enable_fullscreen_icon);
        progressBar = findViewById(R.id.progressbar);
        videoStatusText = findViewById(R.id.videoStatus);
        titleText =  findViewById(R.id.videoTitle);
        viewsText = findViewById(R.id.videoViewsTv);
        likeTextView=findViewById(R.id.likeTextView);
        dislikeTextView=findViewById(R.id.dislikeTextView);
        backButton = findViewById(R.id.backButton);
        likeImage =   findViewById(R.id.likeImg);
        dislikeImage =   findViewById(R.id.dislikeImg);
        shareButton = findViewById(R.id.shareVideo);
        noInternetLayout = findViewById(R.id.noInternetLayout);

        videoBannerAdView =findViewById(R.id.videoBanner); // Ad banner over the video.

        getSupportActionBar().hide();

        streamUrl = "rtmp://203.0.113.10:1935/live/stream";
        title = "Test Stream";


        // The same request object is used for the interstitial here and for the banner further
        // down.
        adRequest = new d_2.a_2().a();

        // Video Title
        titleText.setText(title);
        // View count
        viewsText.setText(viewCount);

        // Interstitial ad
        interstitialAd = new h_2(this);

        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.a(adRequest);


        // Create the player.
        playerView = findViewById(R.id.video_view);
        // Same attach steps as initializePlayer, but b(true) is called only after a(mediaSource)
        // in the connected branch, and the controller listener is set only here.
        player = Q.h(this);
        player.f();
        player.c_4.h.addIfAbsent(new n_2.a_2(this));
        playerView.setPlayer(player);
        playerView.f();
        playerView.setControllerVisibilityListener(new LiveStreamListener(this));

        userAgent = E.a(this, "SimpleDashExoPlayer");
        extractorsFactory = new e_2();
// Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new r(this,userAgent);
        networkChecker = new NetworkChecker(this);

        // Both trailing arguments are null; the source is built even when offline, so it exists
        // for later hand-offs.
        mediaSource = new s(Uri.parse(streamUrl),
                dataSourceFactory, extractorsFactory, null ,null);

        // Check for Network connectivity
        if (networkChecker.isConnected()){
            // The offline layout is hidden explicitly only on this path; the rotation paths only
            // ever show it.
            noInternetLayout.setVisibility(View.GONE);
            try {
                player.a(mediaSource);
                player.b(true);
            }
            catch(Exception e) {
                Log.d("ERROR",e.getMessage());
            }
        }else{
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this,AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();

        }

        // Banner Advertisement
        bannerAdView= findViewById(R.id.banner);
        bannerAdView.a(adRequest);
        // The overlay banner starts hidden, and each state the callback handles hides it again.
        videoBannerAdView.setVisibility(View.GONE);


        backButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        enableFullscreenButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        dislikeImage.setOnClickListener(this);
    }



    /**
     * Called only from onConfigurationChanged, after playerView has been rebound; it replaces
     * player and attaches this activity as onCreate does, leaving the media source and position to
     * the caller.
     */
    public void initializePlayer(){
        player= Q.h(this);
        // Bind the player to the view.

        playerView.setPlayer(player);
        player.f();
        player.c_4.h.addIfAbsent(new n_2.a_2(this));

        player.b(true);
    }


    @Override
    public void a(Z timeline, Object manifest, int reason) {
        P.a(this, timeline,manifest,reason);
    }

    @Override
    public void a(H trackGroups, o trackSelections) {

    }

    @Override
    public void a(boolean isLoading) {
    }

    /**
     * Only codes 2, 3 and 4 change the views; any other code falls to default and leaves the
     * screen as it is.
     */
    @Override
    public void a( boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Buffering
            case 2:
                videoStatusText.setVisibility(View.GONE);
                replayButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                playerView.f();
                videoBannerAdView.setVisibility(View.GONE);

                break;
            // Ended
            case 4:
                replayButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoBannerAdView.setVisibility(View.GONE);
                interstitialAd.a.b();

                break;
            // Ready
            case 3:
                // Clearing retried here re-arms the single retry: a stream that fails, is handed
                // back, reaches this state and later fails again gets one more attempt.
                retried = false;
                videoStatusText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                replayButton.setVisibility(View.GONE);
                playerView.c();
                videoBannerAdView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void a(int repeatMode) {
        P.a(this, repeatMode);

    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        P.b(this,shuffleModeEnabled);
    }

    /**
     * An error hands the same mediaSource back and restarts playback once. A stream that fails
     * again before it plays is left stopped with its status shown.
     */
    @Override
    public void a(c.c.b.a.v error) {
        videoStatusText.setVisibility(View.VISIBLE);
        // The status text and c(false) apply on every error, before the flag check; e.g. first
        // error: retried false, becomes true, a(mediaSource) and b(true) follow; a second error
        // before code 3 returns right after c(false).
        player.c(false);
        if (retried) return;
        retried = true;
        player.a(mediaSource);
        player.b(true);
    }


    @Override
    public void b(int reason) {
        P.b(this,reason);
    }

    @Override
    public void a(M playbackParameters) {

    }

    @Override
    public void i() {
        P.a(this);
    }


    @Override
    public void  onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton:
                // The same c(false) call is made for the back key in onKeyDown.
                player.c(false);
                finish();
                break;

            case R.id.enable_fullscreen_icon:

                // When the activity handles the resulting change itself, onConfigurationChanged
                // rebuilds the layout and player for the new orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.exit_fullscreen_icon:

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            // When connected, a like click does nothing; dislikeImg has this listener but no case,
            // so its clicks fall through the switch unchanged.
            case R.id.likeImg:
                if(!networkChecker.isConnected())
                    Toast.makeText(this,AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();

                break;
            case R.id.shareVideo:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the title in quotes, a fixed line and
                // AppConstants.appShareUrl; e.g. title Test Stream gives a first line of "Test
                // Stream" with its quotes.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\""+title+"\"\nView more Videos on the Northwind Media App.\n"+AppConstants.appShareUrl);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
                break;
            case R.id.replayImgView:
                // Replay passes 0L to player.a and then calls b(true), the same pair of calls the
                // rotation path makes with the saved position.
                player.a(0L);
                player.b(true);
                videoBannerAdView.setVisibility(View.GONE);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls both the back button's c(false) and onDestroy's d() before the event
        // goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            player.c(false);
            player.d();
        }
        return super.onKeyDown(keyCode, event);
    }

}
