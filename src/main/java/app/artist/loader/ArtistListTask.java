/*
 * Runs the artist-list request in three stages that hand data to each other through fields. The
 * constructor puts the screen into its loading state. doInBackground sends the request, reads the
 * body and parses it into response and status. onPostExecute then runs back on the main thread and
 * reads only those two fields, not the returned value, to choose between building cards and
 * showing the no-internet layout.
 */
package app.artist.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.AppConstants;
import app.views.ArtistItemClickListener;
import app.views.ArtistsAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.artists.Artists;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an empty form to the "artists" endpoint and fills Artists.flexContainer with one card per
 * artist. Its response fields, all but the parsed response, are static and shared by every instance.
 */
public class ArtistListTask extends AsyncTask {

    /**
     * Decimal text of the latest HTTP status, such as "200"; doInBackground also returns it when
     * every stage succeeds.
     */
    public static String statusCode;
    /**
     * Body stream of the latest reply; doInBackground closes it after reading, whether or not
     * reading succeeds.
     */
    public static InputStream responseStream;
    /**
     * Whole body of the latest reply that was read without error, with each line ending in a
     * newline; it starts empty.
     */
    public static String responseText = "";
    /**
     * Stays null unless this instance's run parsed the body as JSON, and that null is what sends
     * onPostExecute to the no-internet layout.
     */
    public JSONObject response;

    /**
     * HttpConnectionParams takes milliseconds, so 100000 allows 100 seconds to connect and 100
     * seconds between reads.
     */
    public int connectTimeout = 100000;
    public int readTimeout = 100000;

    /**
     * Set from the reply's boolean "status" before the "artists" check, so a reply with status
     * true but no list leaves this true while doInBackground returns "Error".
     */
    public boolean status = false;

    public HttpParams params;
    public AppCompatActivity host;

    public ArtistListTask(AppCompatActivity host)
    {
        this.host = host;
        params = new BasicHttpParams();

        // Creating the task already switches the screen to the progress layout, before execute is
        // called.
        Artists.progressLayout.setVisibility(View.VISIBLE);
        Artists.noInternetLayout.setVisibility(View.GONE);
        Artists.scrollViewLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongThread")
    @Override
    public Object doInBackground(Object[] strings) {
        String result = "Error";
        String err = "ERROR2";
        try{
            HttpPost httppost = new HttpPost(AppConstants.videoApiUrl + "artists" );
            // The timeouts are written into params, which then configures the client built on the
            // next line.
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // Prepare parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // Ask the server not to answer from a cache
            httppost.addHeader("Cache-Control", "no-cache");
            // The empty pair list still yields a form-encoded entity, so the request is a POST
            // with an empty body; this constructor is what can throw UnsupportedEncodingException.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResp = httpClient.execute(httppost);
            int statcode = httpResp.getStatusLine().getStatusCode();
            statusCode = String.valueOf(statcode);
            // Only a 504 stops here; any other non-200 status, such as 404 or 500, falls through
            // and its body is read and parsed like a success.
            if(statcode != HttpStatus.SC_OK)
            {
                if(statcode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    ClientConnectionManager cls = httpClient.getConnectionManager();
                    // The 504 body is never read, so this client's connections are shut down
                    // before returning.
                    cls.shutdown();
                    result = "Error";
                    err = "ERROR0";
                    Log.d("ERROR_NET", err);
                    return result;
                }
            }
            Log.d("CODE", statusCode);
            responseStream  = httpResp.getEntity().getContent();
            // err now names the reading stage and is logged if the read below fails.
            err = "ERROR5";
        }catch(UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException and ClientProtocolException are both IOExceptions, so
            // their clauses must precede the IOException clause to be reachable.
            err = "ERROR1";
            Log.d("ERROR_NET", err);
            return result;
        }catch(ClientProtocolException e)
        {
            err = "ERROR2";
            Log.d("ERROR_NET", err);
            return result;
        }catch(IOException e)
        {
            err = String.valueOf(e.getMessage());
            Log.d("ERROR_NET", err);
            return result;
        }catch(Exception e)
        {
            // Any other exception while building or sending the request also ends the run with
            // "Error" and leaves response null.
            err = String.valueOf(e.getMessage());
            Log.d("ERROR_NET", err);
            return result;
        }
        try {
            // Reads through an 8-character buffer and adds a newline after each line, so the text
            // keeps its line breaks, including a trailing one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            responseStream.close();
            responseText = sb.toString();
        } catch (Exception e) {
            // The stream is closed on failure as well; an error while closing is ignored so that
            // "Error" is still returned.
            try { responseStream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", err);
            return result;
        }
        try {
            // An empty or non-JSON body throws here, leaving response null.
            response = new JSONObject(responseText);
            status = response.getBoolean("status");
            // Fails when the response carries no artist list
            response.getJSONArray("artists");

        } catch (JSONException e) {
            err = e.getMessage();
            Log.d("ERROR_NET", err);
            return result;
        }

        // Success returns the status text, such as "200"; every failure path returns "Error".
        return statusCode;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // These three calls always run first. A null response, when this run parsed no reply, then
        // shows the no-internet layout instead.
        Artists.progressLayout.setVisibility(View.GONE);
        Artists.noInternetLayout.setVisibility(View.GONE);
        Artists.scrollViewLayout.setVisibility(View.VISIBLE);

        if(response != null){
            // When status is false, the scroll view stays shown with its old cards; nothing is
            // removed or added.
            if(status)
            {
                ArtistsAdapter artistsAdapter = new ArtistsAdapter(host);
                JSONObject artistsResponse = response;
                ViewGroup container = Artists.flexContainer;
                // The adapter's context supplies the inflater used for every card and for the
                // suggestion view.
                artistsAdapter.listInflater = (LayoutInflater) artistsAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(artistsResponse != null)
                {
                    try {
                        artistsAdapter.artists = artistsResponse.getJSONArray("artists");
                    } catch (JSONException e) {
                        // Leaves the artist list as it was
                    }
                }
                Log.d("JSON_VIDEOS", String.valueOf(artistsAdapter.artists));
                if(artistsAdapter.artists != null)
                {
                    // Old cards are cleared only once a new list is in hand, so a reload replaces
                    // the cards rather than adding to them.
                    container.removeAllViews();
                    for(int count = 0; count < artistsAdapter.artists.length(); count++)
                    {
                        // Inflated without a parent; addView below attaches it.
                        CardView artistCard = (CardView) artistsAdapter.listInflater.inflate(R.layout.artist_inflater_layout_view, null);
                        TextView nameView = artistCard.findViewById(R.id.name);
                        ImageView imageView = artistCard.findViewById(R.id.image);
                        TextView artistIdView = artistCard.findViewById(R.id.artistID);
                        TextView imageLinkView = artistCard.findViewById(R.id.imgLink);
                        try {
                            // Fields are filled in the order name, photo, id, photo link. A
                            // missing key stops at that field, and the card is still added with
                            // whatever was set before it.
                            nameView.setText(artistsAdapter.artists.getJSONObject(count).getString("name"));
                            Picasso.get().load(artistsAdapter.artists.getJSONObject(count).getString("photo")).into(imageView, null);
                            // The id and photo URL are written into the card's own TextViews, so
                            // each card carries its data alongside the visible name.
                            artistIdView.setText(Integer.toString(artistsAdapter.artists.getJSONObject(count).getInt("id")));
                            imageLinkView.setText(artistsAdapter.artists.getJSONObject(count).getString("photo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each card gets its own listener, and all of them are built on the same
                        // adapter.
                        artistCard.setOnClickListener(new ArtistItemClickListener(artistsAdapter));
                        Log.d("COUNT_", Integer.toString(count));
                        container.addView(artistCard);

                        // A spacer follows every second card; after the last card come the suggestion card and a taller spacer
                        View spacer;
                        int spacerHeight;
                        // For 3 artists, count 1 gets a 15 spacer, and count 2 is the last card at
                        // an odd position, so it gets the suggestion card and a 60 spacer. For 4
                        // artists, counts 1 and 3 take this branch, so the last card gets a 15
                        // spacer and no suggestion card is added.
                        if((count + 1) % 2 == 0)
                        {
                            Log.d("COUNT_ART", Integer.toString(count));
                            spacer = new View(artistsAdapter.context);
                            spacerHeight = 15;
                        }else if(count + 1 == artistsAdapter.artists.length())
                        {
                            Log.d("COUNT_FINAL", Integer.toString(count));
                            container.addView(artistsAdapter.listInflater.inflate(R.layout.suggest_artist, null));
                            spacer = new View(artistsAdapter.context);
                            spacerHeight = 60;
                        }else
                        {
                            // A card at an odd position that is not the last one gets no spacer.
                            continue;
                        }
                        spacer.setMinimumHeight(spacerHeight);
                        // Both values are minimum sizes in pixels, and every spacer is at least
                        // 300 wide.
                        spacer.setMinimumWidth(300);
                        container.addView(spacer);
                    }
                }
            }
        }else{
            // Hides the progress layout again and swaps the scroll view for the no-internet
            // layout.
            Artists.progressLayout.setVisibility(View.GONE);
            Artists.noInternetLayout.setVisibility(View.VISIBLE);
            Artists.scrollViewLayout.setVisibility(View.GONE);
        }
    }


}
