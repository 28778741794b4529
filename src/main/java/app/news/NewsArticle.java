package app.news;

import java.util.ArrayList;

/**
 * Plain data holder for one row of the article list. The fields are public and may be null.
 * categories must not be null when shown.
 */
public class NewsArticle {
    public String title, thumbnailUrl, postId, date;
    public ArrayList<String> categories;
}
