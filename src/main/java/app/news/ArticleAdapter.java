/*
 * Adapts a list of NewsArticle objects to rows in a ListView-style widget. getView inflates or
 * reuses a news_article row, loads the thumbnail through the shared Volley ImageLoader, and fills
 * in the title, post id, joined categories and date. The list is held by reference, not copied.
 * Count and items are read from it on each call, so a change to it shows after the adapter is told
 * the data changed.
 */
package app.news;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<NewsArticle> articles;
    /**
     * This initializer calls JalangoTV.getInstance(), so the adapter must be built after the
     * application's onCreate has set that instance. getView fetches the loader again if it is
     * still null.
     */
    public ImageLoader imageLoader = JalangoTV.getInstance().getImageLoader();

    public ArticleAdapter(Activity activity, List<NewsArticle> feedItems) {
        this.activity = activity;
        this.articles = feedItems;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int location) {
        return articles.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once on first use and then kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row still shows another article's data, so every view below is set on every
        // call to overwrite it.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.news_article, null);

        if (imageLoader == null)
            imageLoader = JalangoTV.getInstance().getImageLoader();

        NetworkImageView thumbnail = convertView
                .findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);
        // The genre and releaseYear ids are reused here for the category and date text.
        TextView categoryView = convertView.findViewById(R.id.genre);
        TextView dateView = convertView.findViewById(R.id.releaseYear);
        TextView postID = convertView.findViewById(R.id.postID);

        // getting article data for the row
        NewsArticle m = articles.get(position);

        // thumbnail image
        thumbnail.setImageUrl(m.thumbnailUrl, imageLoader);

        // title
        title.setText(m.title);

        //post id
        postID.setText(m.postId);

        //categories
        String categoryText = "";
        // categories must not be null. Each entry gets ", " after it, and the last two characters
        // are cut off. For example, [News, Sports] gives "News, Sports", and an empty list gives "".
        for (String category : m.categories) {
            categoryText = categoryText + category + ", ";
        }
        categoryView.setText(categoryText.length() > 0 ? categoryText.substring(0, categoryText.length() - 2) : categoryText);

        // date
        dateView.setText(m.date);
        return convertView;
    }
}
