/*
 * Holds the context and JSON video data that the video click listeners read, and turns raw view
 * counts into display text.
 */
package app.views;

import android.content.Context;
import android.view.LayoutInflater;

import org.json.JSONArray;

import app.util.AppUtils;

public class VideosAdapter {
    public JSONArray videos = null;
    public String cachedTitle = null;
    public String cachedDate = null;
    public String cachedLink = null;
    public String videoCover = null;
    public String artistId = null;

    public LayoutInflater inflater;

    public Context context;

    public VideosAdapter(Context context) {
        this.context = context;
    }

    /**
     * Trims the input and returns "0 views" for blank, "null", unparsable, out-of-int-range or
     * negative values. 0 gives "0 views", 1 gives "1 view", and larger counts pass through
     * AppUtils.formatNumber before " views" is added, so " 1 " gives "1 view". A null argument
     * throws at trim(), outside the try.
     */
    public String formatViewCount(String viewCount)
    {
        if(viewCount.trim().length() > 0)
        {
            if(viewCount.trim().equalsIgnoreCase("null"))
                return "0"+" views";

            try
            {
                if (Integer.valueOf(viewCount.trim()) == 0)
                    return String.valueOf(Integer.valueOf(viewCount.trim()))+ " views";
                else if (Integer.valueOf(viewCount.trim()) == 1)
                    return String.valueOf(Integer.valueOf(viewCount.trim()))+ " view";
                else if (Integer.valueOf(viewCount.trim()) > 1)
                    return AppUtils.formatNumber(String.valueOf(Integer.valueOf(viewCount.trim())))+ " views";

            }
            catch(Exception e){}
        }

        return "0"+" views";
    }

}
