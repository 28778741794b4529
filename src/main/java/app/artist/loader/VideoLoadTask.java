/*
 * Fetches one batch of videos for the artist in ViewArtist.artistId and appends them to
 * ViewArtist.videoList. The constructor stores the limit in a static field, sets
 * ViewArtist.pageCount to 1 and hides the no-videos and no-internet layouts. doInBackground posts
 * artist_id, max and an optional limit to the "videos" path and parses the reply into response,
 * status and videos. onPostExecute resets pageCount to 0, then either appends items and refreshes
 * ViewArtist.videoAdapter or picks an empty or offline layout. formatViewCount turns each raw view
 * count into display text.
 */
package app.artist.loader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.ui.artists.VideoItem;
import app.util.AppConstants;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.artists.ViewArtist;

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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoadTask extends AsyncTask {

    /**
     * The HTTP status, body stream and body text are static, so all instances share them.
     */
    public static String statusCode;
    public static InputStream responseStream;
    public static String responseText = "";
    public int connectTimeout = 100000;
    public int readTimeout = 100000;
    /**
     * Set in doInBackground and then read again from response in onPostExecute.
     */
    public JSONArray videos = null;
    public boolean status = false;
    /**
     * Static, so the value from the most recent constructor is what any running instance sends,
     * and onPostExecute's reset to null is seen by all of them.
     */
    public static String limit;
    /**
     * Belongs to this instance and stays null unless this run's body parsed as JSON.
     */
    public JSONObject response;

    public HttpParams params;

    public VideoLoadTask(AppCompatActivity host, String limitValue)
    {
        params = new BasicHttpParams();
        limit = limitValue;
        // pageCount stays 1 from construction until onPostExecute sets it back to 0.
        ViewArtist.pageCount = 1;
        ViewArtist.noVideosLayout.setVisibility(View.GONE);
        ViewArtist.noInternetLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongThread")
    @Override
    public Object doInBackground(Object[] strings) {
        String result = "Error";
        String err = "ERROR2";
        try{
            HttpPost httppost = new HttpPost(AppConstants.videoApiUrl + "videos" );
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // Prepare parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // artist_id is read from ViewArtist when the request runs, not when the task is built.
            nameValuePairs.add(new BasicNameValuePair("artist_id", ViewArtist.artistId));
            // max is always 5; limit is added only when non-null, so a null limit sends two pairs
            // and a set one sends three.
            nameValuePairs.add(new BasicNameValuePair("max", "5"));
            if(limit != null)
            {
                nameValuePairs.add(new BasicNameValuePair("limit", limit));
            }

            // Ask the server not to answer from a cache
            httppost.addHeader("Cache-Control", "no-cache");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResp = httpClient.execute(httppost);
            int statcode = httpResp.getStatusLine().getStatusCode();
            statusCode = String.valueOf(statcode);
            // Only a 504 ends the run here; other non-200 replies are read and parsed as if they
            // had succeeded.
            if(statcode != HttpStatus.SC_OK)
            {
                if(statcode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    // The 504 body is never read, so the client's connections are shut down before
                    // returning.
                    ClientConnectionManager cls = httpClient.getConnectionManager();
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
            // The two IOException subclasses must be caught before IOException for their clauses
            // to be reachable.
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
            // Reads through an 8-character buffer, adding a newline back after each line.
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
            // A failure while closing is ignored so that "Error" is still returned.
            try { responseStream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", err);
            return result;
        }
        try {
            response = new JSONObject(responseText);
            status = response.getBoolean("status");
            // A reply without "videos" returns "Error" here, but response and status are already
            // set, so onPostExecute still acts on them.
            videos = response.getJSONArray("videos");

        } catch (JSONException e) {
            err = e.getMessage();
            Log.d("ERROR_NET", err);
            return result;
        }

        // The returned value only reaches super. onPostExecute branches on this run's response and
        // the status field.
        return statusCode;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Runs on every result, success or not, ending the pending state that the constructor set.
        ViewArtist.pageCount = 0;
        if(response != null){
            if(status)
            {
                // A true status shows the list and share button, even for an empty batch.
                ViewArtist.scrollView.setVisibility(View.VISIBLE);
                ViewArtist.videoListView.setVisibility(View.VISIBLE);
                ViewArtist.shareButton.setVisibility(View.VISIBLE);
                try {
                    videos = response.getJSONArray("videos");
                    // Items are appended and never cleared here, so each successful run adds to
                    // what earlier runs placed in videoList.
                    for(int count = 0; count < videos.length(); count++)
                    {
                        VideoItem videoItem = new VideoItem();
                        // A missing or mistyped field throws and ends the loop; items already
                        // added stay in the list, but notifyDataSetChanged below is skipped.
                        videoItem.title = videos.getJSONObject(count).getString("video_name");
                        videoItem.thumbnailUrl = videos.getJSONObject(count).getString("video_cover");
                        // views is read as an int and turned back into text, so formatViewCount
                        // only ever receives digits, such as "42", or a signed number.
                        videoItem.views = formatViewCount(Integer.toString(videos.getJSONObject(count).getInt("views")));
                        videoItem.videoId = videos.getJSONObject(count).getString("id");
                        videoItem.artistId = Integer.toString(videos.getJSONObject(count).getInt("artist_id"));
                        videoItem.videoLink = videos.getJSONObject(count).getString("video");
                        videoItem.likes = Integer.toString(videos.getJSONObject(count).getInt("likes"));
                        ViewArtist.videoList.add(videoItem);
                    }

                    // An empty batch adds nothing, so the adapter is not notified.
                    if(videos.length() > 0)
                    {
                        ViewArtist.videoAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else
            {
                // A false status with a null limit shows the no-videos layout. With a limit set,
                // the limit is cleared to null and the videos already shown stay in place.
                if(limit == null)
                {
                    ViewArtist.noVideosLayout.setVisibility(View.VISIBLE);
                    ViewArtist.noInternetLayout.setVisibility(View.GONE);
                    ViewArtist.scrollView.setVisibility(View.GONE);
                    ViewArtist.shareButton.setVisibility(View.GONE);
                }else
                {
                    limit = null;
                }
            }
        }else{
            // response stays null when this run parsed no reply.
            ViewArtist.scrollView.setVisibility(View.GONE);
            ViewArtist.videoListView.setVisibility(View.GONE);
            ViewArtist.noVideosLayout.setVisibility(View.GONE);
            ViewArtist.shareButton.setVisibility(View.GONE);
            ViewArtist.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Worked cases: "0" gives "0 views", "1" gives "1 view", and "2500" gives
     * AppUtils.formatNumber("2500") plus " views". Blank, "null", non-numeric and negative input
     * all keep the default "0 views".
     */
    public String formatViewCount(String views)
    {
        String num = "0 views";
        if(views.trim().length() > 0) {
            if (views.trim().equalsIgnoreCase("null")) {
                num = "0 views";
            } else
            {
                try {
                    // Text outside the int range throws here, and the catch turns it into "0
                    // views".
                    int totalViews = Integer.valueOf(views.trim());
                    if (totalViews == 0) {
                        num = String.valueOf(totalViews) + " views";
                    } else if (totalViews == 1) {
                        num = String.valueOf(totalViews) + " view";
                    } else if (totalViews > 1) {
                        num = AppUtils.formatNumber(String.valueOf(totalViews)) + " views";
                    }
                } catch (Exception e)
                {
                    num = "0 views";
                }
            }
        }
        return num;
    }


}
