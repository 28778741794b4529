/*
 * Holds the Context that the artist click listeners use to build intents and start activities. The
 * JSON array starts null.
 */
package app.views;

import android.content.Context;
import android.view.LayoutInflater;

import org.json.JSONArray;

public class ArtistsAdapter  {
    public JSONArray artists = null;

    public  LayoutInflater listInflater;
    public  LayoutInflater gridInflater;
    public  LayoutInflater rowInflater;

    public Context context;


    public ArtistsAdapter(Context context) {
        this.context = context;
    }

}
