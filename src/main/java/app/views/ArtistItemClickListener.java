/*
 * Opens the artist screen for a tapped artist item when online. It passes the artist's id, name
 * and image link, each read from a text view inside the clicked view and trimmed. The adapter's
 * context builds the intent and starts the activity. Offline, nothing opens and a network-error
 * toast is shown.
 */
package app.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.artists.ViewArtist;

import app.util.AppConstants;

public class ArtistItemClickListener implements View.OnClickListener {

    public final ArtistsAdapter adapter;

    public ArtistItemClickListener(ArtistsAdapter adp) {
        this.adapter = adp;
    }

    @Override
    public void onClick(View view) {
        if (JalangoTV.networkChecker.isConnected()) {
            // The clicked view must contain artistID, name and imgLink views. A missing one yields
            // null, and getText() below throws.
            TextView artistIDView = view.findViewById(R.id.artistID);
            TextView artistNameView = view.findViewById(R.id.name);
            TextView linkView = view.findViewById(R.id.imgLink);

            Intent intent = new Intent(adapter.context, ViewArtist.class);
            intent.putExtra(AppConstants.artistKey, artistIDView.getText().toString().trim());
            intent.putExtra(AppConstants.artistNameKey, artistNameView.getText().toString().trim());
            intent.putExtra(AppConstants.linkKey, linkView.getText().toString().trim());

            adapter.context.startActivity(intent);
        } else
            Toast.makeText(adapter.context, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
    }
}
