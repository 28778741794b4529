/*
 * Fills a LinearLayout with related-post cards from a JSON result. populate() first hides the
 * related heading on ViewArticle, then reads read_more.status and read_more.posts. Only when a
 * posts array is held and the status is true does it show the heading, clear the layout, and add
 * one inflated card and one spacer per post. Each card gets a ReadMoreClickListener, which reads
 * back the post id and title written into it.
 */
package app.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.news.ViewArticle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadMoreBuilder {
    public Context context;

    /**
     * posts is never reset to null, so it keeps the last array across calls. When result is null,
     * hasPosts also keeps its old value, and the previous posts are laid out again.
     */
    public JSONArray posts = null;
    public boolean hasPosts = false;
    public LayoutInflater inflater;

    public ReadMoreBuilder(Context context) {
        this.context = context;
    }

    public void populate(JSONObject result, LinearLayout layout) {
        // The inflater is fetched again on each call from the stored context.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The heading is hidden first, so it stays hidden on null input, a JSON error or a false
        // status.
        ViewArticle.relatedText.setVisibility(View.GONE);

        try {
            if (result != null) {
                // A missing read_more object or status key throws JSONException, which is
                // swallowed below. hasPosts and posts then keep their earlier values.
                hasPosts = result.getJSONObject("read_more").getBoolean("status");
                if(hasPosts)
                    posts = result.getJSONObject("read_more").getJSONArray("posts");
            }
        }
        catch (JSONException e) {}


        if (posts != null) {
            if(hasPosts) {
                ViewArticle.relatedText.setVisibility(View.VISIBLE);

                // Existing children are removed only when there are posts to show. Otherwise the
                // layout is left as it was.
                layout.removeAllViews();

                for (int i = 0; i < posts.length(); i++) {
                    View view = inflater.inflate(R.layout.news_article_read_more, null);

                    TextView titleView = view.findViewById(R.id.title);
                    TextView createdView = view.findViewById(R.id.created);

                    ImageView thumbnailView = view.findViewById(R.id.thumbnail);

                    TextView viewsView = view.findViewById(R.id.views);

                    TextView postTextView = view.findViewById(R.id.postID);

                    // A missing key stops filling this card at that field and logs the error. The
                    // card is still added, with fields from the failing key on left as inflated.
                    try {
                        titleView.setText(posts.getJSONObject(i).getString("post_title"));
                        createdView.setText(posts.getJSONObject(i).getString("post_modified"));

                        // Picasso loads the image asynchronously into the thumbnail, and no
                        // callback is passed.
                        Picasso.get().load(posts.getJSONObject(i).getString("post_image")).into(thumbnailView, null);

                        viewsView.setText(posts.getJSONObject(i).getString("views"));

                        postTextView.setText(posts.getJSONObject(i).getString("post_id"));
                    }
                    catch (JSONException e) {
                        Log.d("ERROR__", e.getMessage());
                    }

                    view.setOnClickListener(new ReadMoreClickListener(ReadMoreBuilder.this));
                    layout.addView(view);

                    View spacer = new View(context);
                    // A 13-pixel minimum-height spacer follows every card, including the last. The
                    // minimum sizes are in pixels.
                    spacer.setMinimumHeight(13);
                    spacer.setMinimumWidth(100);
                    layout.addView(spacer);

                }
            }
        }
    }

}
