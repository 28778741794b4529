/*
 * Opens the article screen for a tapped news row. It reads the post id and title from text views
 * inside that row, trims them and passes them as intent extras. It starts ViewArticle from the
 * fragment's activity, so the fragment must be attached when the row is tapped.
 */
package app.screen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.news.ViewArticle;

import app.util.AppConstants;

public class NewsItemClickListener implements  AdapterView.OnItemClickListener {

    public final NewsFragment fragment;

    public NewsItemClickListener(NewsFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both views are looked up inside the tapped row, so the row layout must hold postID and
        // title views; otherwise findViewById returns null and getText() below throws.
        TextView postIDView = view.findViewById(R.id.postID);
        TextView titleView = view.findViewById(R.id.title);
        Intent intent = new Intent(fragment.getContext(), ViewArticle.class);

        intent.putExtra(AppConstants.intentIdKey, postIDView.getText().toString().trim());
        intent.putExtra(AppConstants.intentNameKey, titleView.getText().toString().trim());
        intent.putExtra(AppConstants.notReloadKey, titleView.getText().toString().trim());

        fragment.getActivity().startActivity(intent);
    }

}
