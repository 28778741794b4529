package app.news;

import java.util.ArrayList;

/**
 * Plain data holder for one row of the article list. The fields are public and may be null. genres
 * must not be null when shown.
 */
public class NewsArticle {
    public String title, thumbnailUrl, postId, releaseYear;
    public ArrayList<String> genres;
}
