/*
 * Loads a page of extra videos from the API's extras endpoint and appends them to the list
 * ExploreFragment shows. The constructor sets ExploreFragment.currentPage to 1 and switches to the
 * progress view. doInBackground posts the request, reads the body and parses it into json, status
 * and videos. onPostExecute then resets currentPage to 0 and, depending on json and status, adds
 * VideoItem rows and notifies ExploreFragment.adapter, or shows the no-internet view.
 * onPostExecute branches on the json and status fields, not on the string doInBackground returns.
 */
package app.artist.loader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.screen.ExploreFragment;
import app.ui.artists.VideoItem;
import app.util.AppConstants;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the extras video list on a background thread and appends it to ExploreFragment on the
 * main thread. responseText, stream, lastStatus and limit are static, so every instance shares
 * them and they hold the values of whichever run wrote last; json is this run's own.
 */
public class ExtrasLoadTask extends AsyncTask<String, String, String> {
    public JSONObject json;
    public JSONArray videos = null;
    public boolean status = false;
    public static String responseText = "";
    public HttpParams httpParams;
    /**
     * Both timeouts are in milliseconds, so 100000 means 100 seconds for connecting and again for
     * each socket read.
     */
    public int connectTimeout = 100000;
    public int readTimeout = 100000;
    public static InputStream stream;
    public static String lastStatus;
    public static String limit;

    /**
     * Runs on the thread that creates the task and touches ExploreFragment's views directly, so it
     * has to be called on the main thread.
     */
    public ExtrasLoadTask(AppCompatActivity activity, String limit) {

        httpParams = new BasicHttpParams();

        // limit is static: the value stored here is what doInBackground sends and what
        // onPostExecute later tests and may clear, and a second task built before this one runs
        // replaces it for both.
        ExtrasLoadTask.limit = limit;

        ExploreFragment.currentPage = 1;
        ExploreFragment.progressLayout.setVisibility(View.VISIBLE);
        ExploreFragment.noInternetLayout.setVisibility(View.GONE);
        ExploreFragment.listView.setVisibility(View.GONE);
    }

    @SuppressLint("WrongThread")
    @Override
    public String doInBackground(String... params) {
        try {
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl + "extras");
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            // max is always 5, and limit is added only when non-null, so with a null limit the
            // form body is just max=5.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("max", "5"));
            if (limit != null) {
                nameValuePairs.add(new BasicNameValuePair("limit", limit));
            }
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // lastStatus keeps the code as text, for example "200", and becomes the return value
            // on success, so any code other than 504, 404 and 500 included, goes on to read and
            // parse the body.
            lastStatus = String.valueOf(statusCode);

            // Only a 504 status stops here, and it is the one path that shuts the client's
            // connection manager down before returning.
            if (statusCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                httpClient.getConnectionManager().shutdown();
                Log.d("ERROR_NET", "ERROR0");
                return "Error";
            }
            Log.d("CODE", lastStatus);

            HttpEntity httpEntity = response.getEntity();

            stream = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            Log.d("ERROR_NET", "ERROR1");
            return "Error";
        } catch (ClientProtocolException e) {
            Log.d("ERROR_NET", "ERROR2");
            return "Error";
        } catch (IOException e) {
            Log.d("ERROR_NET", String.valueOf(e.getMessage()));
            return "Error";
        } catch (Exception e) {
            Log.d("ERROR_NET", String.valueOf(e.getMessage()));
            return "Error";
        }
        try {
            // Bytes are decoded as UTF-8. Lines are rejoined with "\n", so non-empty text always
            // ends with a newline.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            responseText = sb.toString();
        } catch (Exception e) {
            // The stream is closed again so that it is not left open when decoding fails; an
            // IOException from that close is ignored.
            try { stream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", "ERROR5");
            return "Error";
        }
        try {
            // json is assigned before the two lookups, so if "status" or "videos" is missing the
            // method returns "Error" with json already set, and onPostExecute still takes its json
            // branch, with status false when "status" was the one that failed.
            json = new JSONObject(responseText);
            status = json.getBoolean("status");
            videos = json.getJSONArray("videos");

        } catch (JSONException e) {
            Log.d("ERROR_NET", e.getMessage());
            return "Error";
        }
        return lastStatus;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPostExecute(final String success) {
        super.onPostExecute(success);
        // currentPage goes back to 0 on every outcome, after the constructor set it to 1.
        ExploreFragment.currentPage = 0;
        // json is null when this run parsed no reply.
        if (json != null) {
            Log.d("EXTRA_VIDEOS", responseText);
            if (status) {

                ExploreFragment.listView.setVisibility(View.VISIBLE);

                try {
                    // The array is read again from json; if "videos" was the only field missing in
                    // doInBackground, status can be true here, this throws, and the catch only
                    // notifies the adapter.
                    videos = json.getJSONArray("videos");

                    // Items are appended to ExploreFragment.videos, which is not cleared here. A
                    // missing or wrongly typed field in any item jumps to the catch, so later
                    // items are skipped; the catch still notifies the adapter of those added.
                    for (int i = 0; i < videos.length(); i++) {

                        VideoItem video = new VideoItem();
                        video.title = videos.getJSONObject(i).getString("video_name");
                        video.thumbnailUrl = videos.getJSONObject(i).getString("video_cover");
                        video.views = formatViews(Integer.toString(videos.getJSONObject(i).getInt("views")));
                        video.videoId = videos.getJSONObject(i).getString("id");
                        video.artistId = Integer.toString(videos.getJSONObject(i).getInt("artist_id"));
                        video.videoLink = videos.getJSONObject(i).getString("video");
                        video.likes = Integer.toString(videos.getJSONObject(i).getInt("likes"));
                        ExploreFragment.videos.add(video);

                        ExploreFragment.progressLayout.setVisibility(View.GONE);
                        ExploreFragment.noInternetLayout.setVisibility(View.GONE);
                        ExploreFragment.listView.setVisibility(View.VISIBLE);
                    }
                    // With an empty array nothing is notified, and the progress view shown by the
                    // constructor stays visible, because only the loop body hides it.
                    if (videos.length() > 0) {
                        ExploreFragment.adapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ExploreFragment.adapter.notifyDataSetChanged();
                }
            } else {
                // On a false status with no limit, the no-internet view is hidden. With a limit,
                // limit is cleared and the pages already loaded are shown again.
                if(limit==null) {
                    // The progress layout is left as the constructor set it, visible, and the list
                    // stays hidden.
                    ExploreFragment.noInternetLayout.setVisibility(View.GONE);
                }else{
                    // Because limit is static, every instance sees the cleared value until a
                    // constructor stores a new one.
                    limit = null;
                    ExploreFragment.progressLayout.setVisibility(View.GONE);
                    ExploreFragment.listView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Reached when the request, the read or the parse failed before json existed: the
            // progress view is swapped for the no-internet view, and listView stays hidden as the
            // constructor left it.
            ExploreFragment.progressLayout.setVisibility(View.GONE);
            ExploreFragment.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a count string into a label. Blank, "null", 0, negative or unparseable input gives "0
     * views", 1 gives "1 view", and above 1 the number goes through AppUtils.formatNumber before "
     * views". Input is trimmed first, so " 1 " gives "1 view"; a value beyond int range, such as
     * "3000000000", fails Integer.valueOf and also gives "0 views".
     */
    public String formatViews(String views) {
        if (views.trim().length() > 0) {
            if (views.trim().equalsIgnoreCase("null")) {
                return "0 views";
            } else {
                try {
                    int view = Integer.valueOf(views.trim());
                    if (view == 0) {
                        return String.valueOf(view) + " views";
                    } else if (view == 1) {
                        return String.valueOf(view) + " view";
                    } else if (view > 1) {
                        return AppUtils.formatNumber(String.valueOf(view)) + " views";
                    }
                } catch (Exception e) {
                }
            }
        }
        return "0 views";
    }

    /**
     * Adds nothing to the base class; the loading views are set in the constructor instead.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
