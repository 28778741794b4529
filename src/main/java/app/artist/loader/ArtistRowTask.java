/*
 * Loads the artist list in the background and lays it out as a row of artist views in
 * HomeFragment.artistContainer, followed by a see-more view. doInBackground posts an empty form to
 * the video API's "artists" path, reads the body and parses it into response and status.
 * onPostExecute rebuilds the row on the main thread only when both are set. No layout visibility
 * is touched anywhere, so a failed or false-status load leaves the row showing what it showed
 * before.
 */
package app.artist.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.screen.HomeFragment;
import app.util.AppConstants;
import app.views.ArtistRowClickListener;
import app.views.ArtistsAdapter;
import app.views.ArtistsButtonClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.lorvalor.jalangotv.R;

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
 * Every response field here, response included, is static, so all instances share one copy of
 * each.
 */
public class ArtistRowTask extends AsyncTask {

    public static String statusCode;
    public static InputStream responseStream;
    public static String responseText = "";
    /**
     * Because this is static, a reply parsed by an earlier run remains here when a later run fails
     * before parsing. Rendering also needs status, which only this instance's own parse can set to
     * true.
     */
    public  static JSONObject response;

    /**
     * Both timeouts are in milliseconds, so each is 100 seconds.
     */
    public int connectTimeout = 100000;
    public int readTimeout = 100000;

    public boolean status = false;

    public HttpParams params;
    public AppCompatActivity host;

    /**
     * Unlike the list task, creating this task changes no views.
     */
    public ArtistRowTask(AppCompatActivity host)
    {
        this.host = host;
        params = new BasicHttpParams();
    }

    @SuppressLint("WrongThread")
    @Override
    public Object doInBackground(Object[] strings) {
        String result = "Error";
        String err = "ERROR2";
        try{
            HttpPost httppost = new HttpPost(AppConstants.videoApiUrl + "artists" );
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // Prepare parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // Ask the server not to answer from a cache
            httppost.addHeader("Cache-Control", "no-cache");
            // The empty pair list still produces a form-encoded POST body; its constructor is the
            // source of UnsupportedEncodingException.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResp = httpClient.execute(httppost);
            int statcode = httpResp.getStatusLine().getStatusCode();
            statusCode = String.valueOf(statcode);
            // Only a 504 stops the run here; other non-200 replies have their bodies read and
            // parsed like a 200.
            if(statcode != HttpStatus.SC_OK)
            {
                if(statcode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    ClientConnectionManager cls = httpClient.getConnectionManager();
                    // The 504 body is left unread, so the client's connections are shut down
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
            err = "ERROR5";
        }catch(UnsupportedEncodingException e)
        {
            // The two specific IOException subclasses must be caught before IOException itself, or
            // their clauses would be unreachable.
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
            err = String.valueOf(e.getMessage());
            Log.d("ERROR_NET", err);
            return result;
        }
        try {
            // An 8-character buffer; each line is stored with a newline added back.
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
            // Closing on failure swallows its own IOException so that "Error" is still returned.
            try { responseStream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", err);
            return result;
        }
        try {
            response = new JSONObject(responseText);
            // status is set before the "artists" check, so a reply with status true and no list
            // still reaches the rendering branch, even though "Error" is returned.
            status = response.getBoolean("status");
            // Fails when the response carries no artist list
            response.getJSONArray("artists");

        } catch (JSONException e) {
            err = e.getMessage();
            Log.d("ERROR_NET", err);
            return result;
        }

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
        // Both conditions must hold. On a null response or a false status, the row keeps its
        // previous views and no error layout is shown.
        if(response != null && status)
        {
            ArtistsAdapter artistsAdapter = new ArtistsAdapter(host);
            JSONObject artistsResponse = response;
            LinearLayout container = HomeFragment.artistContainer;
            // The adapter's context provides the inflater for every artist view and for the
            // see-more view.
            artistsAdapter.listInflater = (LayoutInflater) artistsAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(artistsResponse != null)
            {
                try {
                    artistsAdapter.artists = artistsResponse.getJSONArray("artists");
                } catch (JSONException e) {
                    // Leaves the artist list as it was
                }
            }
            if(artistsAdapter.artists != null)
            {
                // Existing views are cleared only when a new list was read, so a reload replaces
                // the row rather than extending it.
                container.removeAllViews();
                for(int count = 0; count < artistsAdapter.artists.length(); count++)
                {
                    // Inflated without a parent; it is attached by addView below.
                    View artistView = artistsAdapter.listInflater.inflate(R.layout.artist_inflater, null);
                    TextView nameView = artistView.findViewById(R.id.name);
                    TextView artistIdView = artistView.findViewById(R.id.artistID);
                    TextView imageLinkView = artistView.findViewById(R.id.imgLink);
                    ImageView imageView = artistView.findViewById(R.id.image);
                    try {
                        // Fields are filled as name, id, photo link, then photo. A missing "id"
                        // therefore skips both the link text and the image load, while the view is
                        // still added.
                        nameView.setText(artistsAdapter.artists.getJSONObject(count).getString("name"));
                        artistIdView.setText(Integer.toString(artistsAdapter.artists.getJSONObject(count).getInt("id")));
                        imageLinkView.setText(artistsAdapter.artists.getJSONObject(count).getString("photo"));
                        Picasso.get().load(artistsAdapter.artists.getJSONObject(count).getString("photo")).into(imageView, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each artist view gets its own listener built on the shared adapter, which
                    // reads its data from the view's id and link TextViews.
                    artistView.setOnClickListener(new ArtistRowClickListener(artistsAdapter));
                    container.addView(artistView);
                    // Every artist view, the last included, is followed by a 30 by 30 pixel
                    // spacer, so n artists add 2n views before the see-more view.
                    View spacer = new View(artistsAdapter.context);
                    spacer.setMinimumHeight(30);
                    spacer.setMinimumWidth(30);
                    container.addView(spacer);
                }
                // The see-more view comes after all artists, only when a list was read, and its
                // listener uses the same adapter.
                View seeMoreView = artistsAdapter.listInflater.inflate(R.layout.artist_see_more, null);
                container.addView(seeMoreView);
                seeMoreView.setOnClickListener(new ArtistsButtonClickListener(artistsAdapter));
            }
        }
    }


}
