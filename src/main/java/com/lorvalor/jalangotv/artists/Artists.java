/*
 * Shows the artist list screen. When online, onCreate starts ArtistListTask. Offline, it hides the
 * progress and scroll views and shows the no-internet layout. Tapping that layout checks again: it
 * reloads through ArtistListTask or shows networkErrorMessage. The views sit in static fields set
 * in onCreate, which must run before anything reads them.
 */
package com.lorvalor.jalangotv.artists;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.artist.loader.ArtistListTask;
import app.util.AppConstants;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

public class Artists extends AppCompatActivity implements View.OnClickListener {

	public Toolbar toolbar;
	public static FlexboxLayout flexContainer;
	public static RelativeLayout progressLayout;
	public static RelativeLayout noInternetLayout;
	public static ScrollView scrollViewLayout;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artists);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the up arrow; onOptionsItemSelected finishes the activity when it is tapped.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		flexContainer =  findViewById(R.id.mainContainer);
		progressLayout =  findViewById(R.id.progressLayout);
		noInternetLayout = findViewById(R.id.noInternet);
		scrollViewLayout =  findViewById(R.id.scrollViewLayout);
		// The no-internet layout is the only view wired to onClick, which acts only on
		// R.id.noInternet.
		noInternetLayout.setOnClickListener(this);

		//if user is offline, don't proceed
		if(JalangoTV.networkChecker.isConnected()) {

			//perform the loading of artists in another thread
			new ArtistListTask(Artists.this).execute();

		} else {

			// The progress and list areas stay hidden until a tap on the no-internet layout finds
			// a connection.
			progressLayout.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
			scrollViewLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		if (id == R.id.noInternet) {

			if (JalangoTV.networkChecker.isConnected()) {

				// Only the no-internet layout is hidden here; the progress and scroll views are
				// left as they were.
				noInternetLayout.setVisibility(View.GONE);
				//connection restored. reload contents
				new ArtistListTask(Artists.this).execute();

			} else {

				noInternetLayout.setVisibility(View.VISIBLE);
				Toast.makeText(Artists.this, AppConstants.networkErrorMessage,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
