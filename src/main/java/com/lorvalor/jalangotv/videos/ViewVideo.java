/*
 * Plays one video whose address, title, view count, like count and id arrive as extras of the
 * launching intent, and shows those details around the player together with banner and
 * interstitial ads. onCreate looks up the views, builds mediaSource once and, when NetworkChecker
 * reports a connection, hands it to the player, starts addViewService with the video id and runs
 * VideosLoadTask. onConfigurationChanged saves the position, inflates view_video again, replaces
 * the player through setupPlayer and gives the new player the same mediaSource and position. The
 * player calls back through the O.b_2 overrides at the end: the state callback switches the
 * spinner, replay button, status text and video banner, and a(c.c.b.a.v) hands mediaSource over a
 * second time, once.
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
import c.c.b.d.a.d_2;
import c.c.b.d.a.h_2;
import app.artist.loader.VideosLoadTask;
import app.artist.loader.LikeVideoTask;
import app.ads.ViewVideoListener;
import app.ads.ViewVideoAdListener;
import app.database.AppDatabaseHelper;
import app.util.AppConstants;
import app.util.NetworkChecker;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdView;
import com.lorvalor.jalangotv.JalangoTV;
import com.squareup.picasso.Picasso;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.services.addViewService;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The overrides named a, b and i below come from O.b_2, and this instance is wrapped in n_2.a_2
 * when onCreate and setupPlayer register it with player.c_4.h, so it gets the callbacks of
 * whichever player the field currently holds.
 */
public class ViewVideo extends AppCompatActivity implements View.OnClickListener, O.b_2 {

    /**
     * bannerAd is loaded in onCreate and on portrait rotation. videoBannerAd starts hidden, and
     * the replay click and cases 2, 3 and 4 of the state callback all hide it again.
     */
    public AdView bannerAd,  videoBannerAd;
    public NetworkChecker networkChecker;
    public CircleImageView profilePic;
    public String videoUrl;
    public TextView videoStatus;
    public d_2 adRequest;
    public h_2 interstitialAd;
    public Bundle extras;
    public ImageView shareImage;
    /**
     * Static, so these belong to the class rather than to one screen: every ViewVideo that runs
     * onCreate overwrites the views of any earlier one.
     */
    public static ImageView likeImage, dislikeImage;
    public static LinearLayout noInternetLayout;

    public ProgressBar progressBar;
    public ImageView replayImage, exitFullscreenIcon, enableFullscreenIcon,backButton;
    /**
     * Stays 0 until the first orientation change, which reads it from the old player and passes it
     * to the new one.
     */
    public long playbackPosition = 0;
    /** Set once a failed source has been prepared again, and cleared when it plays. */
    public boolean retried = false;
    public TextView videoTitle, videoViews,dislikeText;
    public String title, dislikes;
    /**
     * Static like the views above; onCreate fills them from the intent, and the portrait branch of
     * onConfigurationChanged writes likes and views back into the newly inflated text views.
     */
    public static String likes,videoId,views;
    public static LinearLayout upNextContainer;
    public static TextView likeText;
    public SimpleExoPlayerView playerView;
    /**
     * These four are built once in onCreate and never rebuilt, so the retry in a(c.c.b.a.v) and
     * both rotation branches hand the player this same mediaSource.
     */
    public k.a_2 dataSourceFactory;
    public X player;
    public e_2 extractorsFactory;
    public v mediaSource;
    public String userAgent;

    @Override
    public void a(c.c.b.a.v v) {
        videoStatus.setVisibility(View.VISIBLE);
        player.c(false);
        // A failed source is prepared again once; failing again before it plays leaves it stopped.
        if (retried) return;
        retried = true;
        player.a(mediaSource);
        player.b(true);
    }

    @Override
    public void onClick(View v) {
        // Views whose id has no case here, such as dislikeImage, reach this switch and do nothing.
        switch (v.getId()) {
            case R.id.backButton:
                player.c(false);
                // MainActivity's static navigation view is only touched when it exists, so this
                // screen can be closed even if MainActivity never built it.
                if(MainActivity.bottomNavigationView !=null){
                    MainActivity.bottomNavigationView.setSelectedItemId(R.id.home);
                }
                finish();
                break;
            case R.id.replayImgView:
                // Position 0 goes through the same long-argument method that rotation uses with
                // the saved playbackPosition.
                player.a(0L);
                player.b(true);
                videoBannerAd.setVisibility(View.GONE);
                break;

            case R.id.likeImg:
                // The like task runs only when online; otherwise only the toast appears.
                if(networkChecker.isConnected()){
                    new LikeVideoTask(this).execute();
                }else{
                    Toast.makeText(ViewVideo.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.enable_fullscreen_icon:
                ViewVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.exit_fullscreen_icon:
                ViewVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case R.id.shareVideo:
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                // The shared text is the title in double quotes followed by a line about the app;
                // for the title Rain it begins with "Rain" on its own line, and a null title is
                // shared as "null" through string concatenation.
                share_intent.putExtra(Intent.EXTRA_TEXT,"\""+ title+"\"" + "\nView more Videos on the Jalango Tv App.\n");
                startActivity(Intent.createChooser(share_intent, "Share"));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            
        super.onConfigurationChanged(newConfig);
        player.f();
        // Read before setupPlayer replaces the player field, so it is the position of the player
        // that was playing before the rotation; for example, 42000 here is later passed as
        // player.a(42000L) to the new player.
        playbackPosition = player.c_4.getCurrentPosition();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            ViewVideo.this.setContentView(R.layout.view_video);
            super.onConfigurationChanged(newConfig);
            player.d();
            playerView = findViewById(R.id.video_view);
            progressBar = findViewById(R.id.progressbar);
            // Only the full-screen controls and the status are looked up in landscape. Fields such
            // as videoTitle and videoBannerAd keep the views of the previous layout.
            exitFullscreenIcon = findViewById(R.id.exit_fullscreen_icon);
            videoStatus = findViewById(R.id.videoStatus);
            noInternetLayout = findViewById(R.id.noInternetLayout);
            backButton = findViewById(R.id.backButton);
            replayImage = findViewById(R.id.replayImgView);
            exitFullscreenIcon.setOnClickListener(this);
            backButton.setOnClickListener(this);
            replayImage.setOnClickListener(this);
            // setupPlayer binds to playerView, which is why video_view is looked up just above.
            setupPlayer();

            if (networkChecker.isConnected()) {

                try {
                    player.a(mediaSource);
                    player.b(true);
                    player.a(playbackPosition);
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            } else{
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ViewVideo.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            ViewVideo.this.setContentView(R.layout.view_video);
            super.onConfigurationChanged(newConfig);
            enableFullscreenIcon = findViewById(R.id.enable_fullscreen_icon);
            videoStatus = findViewById(R.id.videoStatus);
            videoTitle = findViewById(R.id.videoTitle);
            videoViews = findViewById(R.id.videoViewsTv);
            likeText= findViewById(R.id.likeTextView);
            dislikeText= findViewById(R.id.dislikeTextView);
            backButton= findViewById(R.id.backButton);
            replayImage = findViewById(R.id.replayImgView);
            noInternetLayout = findViewById(R.id.noInternetLayout);
            upNextContainer = findViewById(R.id.upNextContainer);
            bannerAd = findViewById(R.id.banner);
            videoBannerAd = findViewById(R.id.videoBanner);
            likeImage= findViewById(R.id.likeImg);
            shareImage= findViewById(R.id.shareVideo);
            enableFullscreenIcon.setOnClickListener(this);
            backButton.setOnClickListener(this);
            replayImage.setOnClickListener(this);
            shareImage.setOnClickListener(this);
            likeImage.setOnClickListener(this);
            player.d();
            playerView = findViewById(R.id.video_view);
            progressBar = findViewById(R.id.progressbar);


            setupPlayer();
            if (networkChecker.isConnected()) {
                try {
                    player.a(mediaSource);
                    player.b(true);
                    player.a(playbackPosition);
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }

                if (networkChecker.isConnected()) {
                    // The up-next list is loaded again after each portrait rotation, as it is in
                    // onCreate.
                    new VideosLoadTask(this, 2).execute();
                } else {
                    Toast.makeText(ViewVideo.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            } else{
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ViewVideo.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
            }

            // The values come from fields filled before the rotation, because the freshly inflated
            // text views start empty.
            videoTitle.setText(title);
            videoViews.setText(views);
            likeText.setText(likes);
            dislikeText.setText(dislikes);

            // The banners from the new layout need their own load, and the listener is attached to
            // the new videoBannerAd object.
            adRequest = new d_2.a_2().a();
            bannerAd.a(adRequest);
            videoBannerAd.a(adRequest);
            videoBannerAd.setAdListener(new ViewVideoAdListener(this));


        }
    }

        @SuppressLint("NewApi")
        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_video);

            replayImage = findViewById(R.id.replayImgView);
            enableFullscreenIcon = findViewById(R.id.enable_fullscreen_icon);
            progressBar = findViewById(R.id.progressbar);
            videoStatus = findViewById(R.id.videoStatus);
            videoTitle = findViewById(R.id.videoTitle);
            videoViews = findViewById(R.id.videoViewsTv);
            likeText= findViewById(R.id.likeTextView);
            dislikeText= findViewById(R.id.dislikeTextView);
            backButton= findViewById(R.id.backButton);
            likeImage= findViewById(R.id.likeImg);
            dislikeImage= findViewById(R.id.dislikeImg);
            shareImage= findViewById(R.id.shareVideo);
            noInternetLayout = findViewById(R.id.noInternetLayout);
            upNextContainer = findViewById(R.id.upNextContainer);
            videoBannerAd = findViewById(R.id.videoBanner);
            profilePic=findViewById(R.id.profPic);

            // The activity theme must provide an action bar, since getSupportActionBar() returns
            // null otherwise and this call would throw.
            getSupportActionBar().hide();
            extras = getIntent().getExtras();
            // getExtras() returns null for an intent started without extras, and this line would
            // then throw. The intent must carry the video URL under linkKey.
            videoUrl = extras.getString(AppConstants.linkKey);
            title = extras.getString(AppConstants.intentNameKey);
            views = extras.getString(AppConstants.viewsKey);
            likes = extras.getString(AppConstants.likesKey);
            videoId= extras.getString(AppConstants.intentIdKey);
            adRequest = new d_2.a_2().a();
            videoTitle.setText(title);
            videoViews.setText(views);
            likeText.setText(extras.getString(AppConstants.likesKey));

            // Loaded here once per onCreate; case 4 of the state callback then calls
            // interstitialAd.a.b() each time playback reaches that state, including after a
            // replay.
            interstitialAd = new h_2(this);
            interstitialAd.a(AppConstants.adUnitId);
            interstitialAd.a(adRequest);

            playerView = findViewById(R.id.video_view);
            // Built and registered before the media source exists; setupPlayer repeats these steps
            // on rotation and also calls b(true) straight away.
            player = Q.h(this);
            player.f();
            player.c_4.h.addIfAbsent(new n_2.a_2(this));
            playerView.setPlayer(player);
            playerView.f();
            playerView.setControllerVisibilityListener(new ViewVideoListener(this));
            userAgent = c.c.b.a.o.E.a(this, "SimpleDashExoPlayer");
            extractorsFactory = new e_2();
            dataSourceFactory = new r(this, userAgent);
            networkChecker = new NetworkChecker(this);
            // The data source and extractor factories must exist before this line, as they are
            // passed in; the address comes from the linkKey extra read above.
            mediaSource =  new c.c.b.a.j.s(Uri.parse(videoUrl),
                        dataSourceFactory, extractorsFactory, null, null);
            if (networkChecker.isConnected()) {
                noInternetLayout.setVisibility(View.GONE);
                try{
                    player.a(mediaSource);
                    player.b(true);
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
                // The view-count service gets the video id only when online and only from
                // onCreate, so rotations do not count another view.
                Intent videoViewService=new Intent(this,addViewService.class);
                videoViewService.putExtra(AppConstants.intentIdKey, extras.getString(AppConstants.intentIdKey));
                startService(videoViewService);
                new VideosLoadTask(this,2).execute();
            } else {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ViewVideo.this, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
            }

            bannerAd = findViewById(R.id.banner);
            // The bottom banner is loaded whether or not there is a connection.
            bannerAd.a(adRequest);

            videoBannerAd.setVisibility(View.GONE);

            backButton.setOnClickListener(this);
            replayImage.setOnClickListener(this);
            enableFullscreenIcon.setOnClickListener(this);
            shareImage.setOnClickListener(this);
            likeImage.setOnClickListener(this);
            dislikeImage.setOnClickListener(this);
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key first calls c(false) and d() on the player; other keys go straight to the
        // default handling, and back still reaches it afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            player.c(false);
            player.d();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume calls D() again, so each pause and resume pair makes two D() calls on the same
        // player.
        player.b(false);
        player.D();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        player.D();

        // This runs on every resume, so the profile picture follows a login or picture change made
        // while this screen was in the background. A user without a picture keeps the default.
        if(JalangoTV.userTable.hasUser() && !JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userPicColumn).isEmpty()){
            // Picasso loads the stored picture address into profilePic, which is looked up only in
            // onCreate.
            Picasso.get().load(JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userPicColumn)).into(profilePic ,null);

        }
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    public void setupPlayer() {
        // Each call overwrites the player field, so callbacks, onPause and onDestroy afterwards
        // act on the new player, and playerView must already refer to the current layout.
        player = Q.h(this);
        playerView.setPlayer(player);
        player.f();
        player.c_4.h.addIfAbsent(new n_2.a_2(this));
        player.b(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Acts on the last player assigned, which after a rotation is the one from setupPlayer.
        player.d();
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // playWhenReady is not used; only the state number picks the case, and numbers outside 1
        // to 4 change nothing.
        switch (playbackState) {
            case 1:
                // Idle: the player does not have any media to play.
                break;
            case 2:
                // Buffering
                videoStatus.setVisibility(View.GONE);
                replayImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                playerView.f();
                videoBannerAd.setVisibility(View.GONE);
                break;
            case 3:
                // Ready
                retried = false;
                videoStatus.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                replayImage.setVisibility(View.GONE);
                playerView.c();
                videoBannerAd.setVisibility(View.GONE);
                break;
            case 4:
                // Ended
                replayImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoBannerAd.setVisibility(View.GONE);
                interstitialAd.a.b();
                break;
        }
    }

    @Override
    public void a(M m) {

    }

    @Override
    public void a(H h, o o) {

    }

    @Override
    public void a(Z z, Object o, int i) {
        // The callbacks below either do nothing or forward to static helpers on P with this
        // instance as the first argument.
        P.a(this, z, o, i);
    }

    @Override
    public void a(boolean b) {

    }

    @Override
    public void b(boolean b) {
        P.b(this, b);
    }

    @Override
    public void a(int i) {
        P.a(this, i);
    }

    @Override
    public void b(int i) {
        P.b(this, i);
    }

    @Override
    public void i() {
        P.a(this);
    }
}
