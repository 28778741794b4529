/*
 * Opens a related article when a read-more card is tapped. It reads the post id and title back
 * from the card's text views, which ReadMoreBuilder filled. Offline, it shows the network-error
 * toast instead.
 */
package app.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.news.ViewArticle;

import app.util.AppConstants;

public class ReadMoreClickListener implements View.OnClickListener {

    public final ReadMoreBuilder builder;

    public ReadMoreClickListener(ReadMoreBuilder readMoreBuilder) {
        this.builder = readMoreBuilder;
    }

    @Override
    public void onClick(View view) {
        if (JalangoTV.networkChecker.isConnected()) {
            TextView titleView = view.findViewById(R.id.title);

            TextView postIdView = view.findViewById(R.id.postID);

            Intent intent = new Intent(builder.context, ViewArticle.class);
            intent.putExtra(AppConstants.intentIdKey, postIdView.getText().toString().trim());
            intent.putExtra(AppConstants.intentNameKey, titleView.getText().toString().trim());
            // With CLEAR_TOP, if a ViewArticle is already in the task, every activity above it is
            // closed first. Tapping related articles then does not keep stacking article screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            builder.context.startActivity(intent);
        } else {
            Toast.makeText(builder.context, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
