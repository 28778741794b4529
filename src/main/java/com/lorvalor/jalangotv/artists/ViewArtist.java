/*
 * Shows one artist's page. onCreate reads artistId, artistName and artistImageUrl from the intent
 * extras, binds the static videoList to videoListView through ArtistVideoAdapter, and starts
 * VideoLoadTask when online and artistId is known. Offline, it hides the scroll view and share
 * button and shows the no-internet layout. Click and scroll listeners are added in either case,
 * and a banner ad request is sent to adView. onClick handles retry and share. State sits in static
 * fields, so values from an earlier artist stay when the extras are missing.
 */
package com.lorvalor.jalangotv.artists;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.artists.ArtistScrollListener;
import app.ui.artists.ArtistVideoAdapter;
import app.ui.artists.ArtistVideoClickListener;
import app.ui.artists.VideoItem;
import app.artist.loader.VideoLoadTask;
import app.util.AppConstants;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvalor.jalangotv.JalangoTV;
import com.squareup.picasso.Picasso;
import com.lorvalor.jalangotv.R;

import java.util.ArrayList;
import java.util.List;

public class ViewArtist extends AppCompatActivity implements View.OnClickListener {

	public static ScrollView scrollView;
	public static LinearLayout noInternetLayout;
	public static TextView artistNameView;
	public static ImageView artistImage;
	public static FloatingActionButton shareButton;
	public static List<VideoItem> videoList = new ArrayList<>();
	public static ListView videoListView;
	public static ArtistVideoAdapter videoAdapter;
	public static String artistId = null;
	public static String artistName = null;
	public static String artistImageUrl = null;
	public String shareSubject = null;
	public static LinearLayout adContainer;
	public static LinearLayout noVideosLayout;
	public static int pageCount = 0;
	public static WindowManager.LayoutParams layoutParams;
	public static DisplayMetrics displayMetrics;
	public Bundle intentExtras = null;

	public AdView adView;

	@SuppressLint({"RestrictedApi", "NewApi"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is added, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_artist);
		
		getSupportActionBar().setElevation(0.0f);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		// Set the background colour
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		intentExtras = getIntent().getExtras();

		// With no extras, artistId, artistName and artistImageUrl keep whatever earlier visits
		// left in these static fields.
		if(intentExtras != null) {

			artistId = intentExtras.getString(AppConstants.artistKey);
			artistName = intentExtras.getString(AppConstants.artistNameKey);
			artistImageUrl = intentExtras.getString(AppConstants.linkKey);

		}

		layoutParams = new WindowManager.LayoutParams();
		displayMetrics = getResources().getDisplayMetrics();
		// Same sizing as in MainActivity: screen width in pixels and a height that fits the
		// content.
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		videoListView =  findViewById(R.id.list);
		scrollView =  findViewById(R.id.scrollview);
		videoAdapter = new ArtistVideoAdapter(ViewArtist.this, videoList);
		// Adapter and list are bound before any load starts, and the adapter is cleared and
		// refreshed right away.
		videoListView.setAdapter(videoAdapter);
		videoAdapter.clear();
		videoAdapter.notifyDataSetChanged();

		artistNameView =  findViewById(R.id.name);
		noInternetLayout = findViewById(R.id.noInternet);
		LinearLayout readMoreLayout = findViewById(R.id.readMore);
		adContainer =  findViewById(R.id.adContainer);
		noVideosLayout =  findViewById(R.id.noVideos);
		artistImage =  findViewById(R.id.image);
		// With no URL, the image view is left as the layout defines it.
		if(artistImageUrl != null) {

			// The image is loaded from artistImageUrl. Any exception is swallowed and the image stays
			// empty.
			try { Picasso.get().load(artistImageUrl).into(artistImage, null); }
			catch (Exception e) {}

		}

		if (artistName != null) {

			artistNameView.setText(artistName);

		}

		adView = findViewById(R.id.adViewBottom);
		shareButton = findViewById(R.id.share);
		shareButton.setOnClickListener(this);

		//if user is offline, don't proceed
		if(JalangoTV.networkChecker.isConnected()) {

			// Videos load only when artistId came in the extras; without it the list stays
			// empty even online.
			noInternetLayout.setVisibility(View.GONE);
			//perform the loading of videos in another thread
            if(artistId != null) new VideoLoadTask(ViewArtist.this, null).execute();

		} else {

			// The share button is hidden too while offline, so share is not available until the
			// activity is opened again.
			scrollView.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
		}

		//add item click events
		videoListView.setOnItemClickListener(new ArtistVideoClickListener(ViewArtist.this));
		// These listeners are attached whether or not the first load started.
		videoListView.setOnScrollListener(new ArtistScrollListener(ViewArtist.this));

        //add listeners
		noInternetLayout.setOnClickListener(this);

        // The ad request is built and passed to adView on every onCreate, online or offline.
        c.c.b.d.a.d_2 adRequest =
                new c.c.b.d.a.d_2.a_2()
                        .a();

        adView.a(adRequest);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {

		// errorMessage defaults to retryErrorMessage. Each successful path returns early, so the
		// toast at the end shows only on a failed retry or a share with no artistName. Taps on any
		// other view return without a toast.
		String errorMessage = AppConstants.retryErrorMessage;

		int id = view.getId();
		
		if (id == R.id.noInternet) {

			if (JalangoTV.networkChecker.isConnected()) {

				noInternetLayout.setVisibility(View.GONE);

				//connection restored. reload contents from the first page
				videoAdapter.clear();
                // Retry clears the adapter first, so the reload starts again from the first page,
                // and only when artistId is set.
                if(artistId != null) new VideoLoadTask(ViewArtist.this, null).execute();

				return;

			} else {

				noInternetLayout.setVisibility(View.VISIBLE);
				errorMessage = AppConstants.networkErrorMessage;

			}

		} else if(id == R.id.share) {

			if(artistName != null) {

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The text joins artistName, a line break and appShareUrl. shareSubject goes in as
				// the subject; it holds null unless something assigns it.
				String shareText = "Get the latest videos by " + artistName + " \n" +
						"This and more on the Vidora App.\n\nDownload : " + AppConstants.appShareUrl;
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "Share"));
				return;

			} else errorMessage = AppConstants.retryErrorMessage;

		} else return;

		Toast.makeText(ViewArtist.this, errorMessage,
				Toast.LENGTH_LONG).show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity, just like the up arrow, and returning true stops the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ViewArtist.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	} 


}
