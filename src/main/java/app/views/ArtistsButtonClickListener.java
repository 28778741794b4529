/*
 * Opens the Artists screen from the adapter's context on any click. Unlike the artist item
 * listeners, it has no network check and passes no extras.
 */
package app.views;

import android.content.Intent;
import android.view.View;

import com.lorvalor.jalangotv.artists.Artists;

public class ArtistsButtonClickListener implements View.OnClickListener {

    public final ArtistsAdapter adapter;

    public ArtistsButtonClickListener(ArtistsAdapter adp) {
        this.adapter = adp;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, Artists.class);
        adapter.context.startActivity(intent);
    }

}
