/*
 * Loads the newest videos for the home screen or for the video player and builds their rows by
 * hand inside a LinearLayout. The constructor calls HomeFragment.showLoading and sets
 * HomeFragment.loadState to 1, and onPostExecute sets loadState back to 0 before anything else.
 * doInBackground posts max=8 to the videos endpoint and then needs the body to be JSON with a
 * boolean "status" and a "videos" array. On the main thread a fresh VideosAdapter holds the
 * inflater, the array and some per-row values and is handed to each row's click listener. After a
 * true status, ArtistRowTask is started whatever listMode is.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import app.screen.HomeFragment;
import app.util.AppConstants;
import app.views.VideoItemClickListener;
import app.views.VideoRowClickListener;
import app.views.VideosAdapter;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.videos.ViewVideo;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches up to 8 videos and renders them according to listMode. Mode 1 fills the home featured
 * slot and the recent list, mode 2 fills ViewVideo's up-next list, and any other value renders
 * nothing. responseText, stream and lastStatus are static and shared by all instances; json is
 * this run's own.
 */
public class VideosLoadTask extends AsyncTask<String, String, String> {
    public JSONObject json;
    public boolean status = false;
    public static String responseText = "";
    public AppCompatActivity activity;
    public HttpParams httpParams;
    public int connectTimeout = 100000;
    /**
     * Both timeouts are in milliseconds, so 100000 means 100 seconds.
     */
    public int readTimeout = 100000;
    public int listMode = 0;
    public static InputStream stream;
    public static String lastStatus;

    /**
     * The loading state is set for every mode, yet only mode 1 calls HomeFragment.showContent
     * later; in mode 2 no code here switches the home screen back from loading.
     */
    public VideosLoadTask(AppCompatActivity activity, int mode) {
        this.activity = activity;
        httpParams = new BasicHttpParams();
        listMode = mode;
        HomeFragment.showLoading();
        HomeFragment.loadState = 1;
    }

    @SuppressLint("WrongThread")
    @Override
    public String doInBackground(String... params) {
        try {
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl + "videos");
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // max is fixed at 8 and nothing else is sent, so the request body is always max=8.
            nameValuePairs.add(new BasicNameValuePair("max", "8"));
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            lastStatus = String.valueOf(statusCode);

            // Only a 504 status stops here; any other code goes on to be read and parsed.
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
            // Bytes are decoded as UTF-8, and lines are rejoined with "\n".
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
            try { stream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", "ERROR5");
            return "Error";
        }
        try {
            // json is set before the lookups, so when "status" is true but "videos" is missing the
            // method returns "Error" with json non-null and status true, and onPostExecute still
            // renders and starts ArtistRowTask.
            json = new JSONObject(responseText);
            status = json.getBoolean("status");
            // fails the request when the "videos" array is missing
            json.getJSONArray("videos");

        } catch (JSONException e) {
            Log.d("ERROR_NET", e.getMessage());
            return "Error";
        }
        return lastStatus;
    }

    @Override
    public void onPostExecute(final String success) {
        super.onPostExecute(success);
        HomeFragment.loadState = 0;
        // json is null when this run parsed no response, and then the no-internet view and the retry
        // message are shown.
        if (json != null) {
            Log.d("JSON_VIDEOS", responseText);
            if (status) {

                // A new adapter is made on each run, and every listener attached below gets this
                // same instance.
                VideosAdapter adapter = new VideosAdapter(activity);
                if (listMode == 1) {

                    JSONObject data = json;
                    LinearLayout container = HomeFragment.recentContainer;
                    adapter.inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (data != null) {
                        try {
                            adapter.videos = data.getJSONArray("videos");
                        } catch (JSONException e) {
                            // no list to show
                        }
                    }
                    // If reading "videos" failed, adapter.videos keeps whatever VideosAdapter set,
                    // and when that is null the container keeps the rows it already had.
                    if (adapter.videos != null) {
                        // Old rows are removed only once a list exists, so a repeat run replaces
                        // the recent list instead of adding to it.
                        container.removeAllViews();
                        for (int i = 0; i < adapter.videos.length(); i++) {
                            // Index 0 feeds the featured views and the others become rows: 8
                            // videos give one featured item and 7 rows, each followed by a 30 by
                            // 30 pixel spacer.
                            if (i > 0) {
                                View view = adapter.inflater.inflate(R.layout.recent_inflater, null);
                                TextView title = view.findViewById(R.id.recentVideoTitle);
                                TextView created = view.findViewById(R.id.created);
                                ImageView cover = view.findViewById(R.id.recentCover);
                                TextView viewsText = view.findViewById(R.id.videoViews_);
                                TextView artistId = view.findViewById(R.id.artistID);
                                TextView link = view.findViewById(R.id.videoLink);
                                TextView videoId = view.findViewById(R.id.videoID);
                                TextView likes = view.findViewById(R.id.likes);
                                // A missing or wrongly typed field stops filling this row at that
                                // field, but the row is still added with its listener; for
                                // example, without "created_at" only the title is set.
                                try {
                                    title.setText(adapter.videos.getJSONObject(i).getString("video_name"));
                                    created.setText(". " + adapter.videos.getJSONObject(i).getString("created_at"));
                                    Picasso.get().load(adapter.videos.getJSONObject(i).getString("video_cover")).into(cover, null);
                                    viewsText.setText(adapter.formatViewCount(Integer.toString(adapter.videos.getJSONObject(i).getInt("views"))));
                                    artistId.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("artist_id")));
                                    link.setText(adapter.videos.getJSONObject(i).getString("video"));
                                    videoId.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("id")));
                                    likes.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("likes")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The artistID, videoLink, videoID and likes TextViews filled
                                // above keep this row's data inside the view itself, while the
                                // listener gets the shared adapter.
                                view.setOnClickListener(new VideoItemClickListener(adapter));
                                container.addView(view);
                                View spacer = new View(adapter.context);
                                spacer.setMinimumHeight(30);
                                spacer.setMinimumWidth(30);
                                container.addView(spacer);
                            } else {
                                // the first video fills the featured section
                                try {
                                    HomeFragment.topTitle.setText(adapter.videos.getJSONObject(i).getString("video_name"));
                                    HomeFragment.topVideoId.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("id")));
                                    HomeFragment.topCreated.setText(". " + adapter.videos.getJSONObject(i).getString("created_at"));
                                    HomeFragment.topLikes.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("likes")));
                                    HomeFragment.topViews.setText(adapter.formatViewCount(Integer.toString(adapter.videos.getJSONObject(i).getInt("views"))));
                                    HomeFragment.topArtistId.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("artist_id")));
                                    HomeFragment.topLink.setText(adapter.videos.getJSONObject(i).getString("video"));
                                    Picasso.get().load(adapter.videos.getJSONObject(i).getString("video_cover")).into(HomeFragment.topImage, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Called even when no list was found, so with a true status mode 1 always
                    // leaves the home screen showing content.
                    HomeFragment.showContent();

                } else if (listMode == 2) {
                    JSONObject data = json;
                    // Rows are appended: this container is not cleared here, so a second run adds
                    // another set after the first.
                    LinearLayout container = ViewVideo.upNextContainer;
                    adapter.inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (data != null) {
                        try {
                            adapter.videos = data.getJSONArray("videos");
                        } catch (JSONException e) {
                            // handled by the null check below
                        }
                        if (adapter.videos != null) {
                            for (int i = 0; i < adapter.videos.length(); i++) {
                                try {
                                    // skip the video that is currently playing
                                    if (!Integer.toString(adapter.videos.getJSONObject(i).getInt("id")).trim()
                                            .equalsIgnoreCase(ViewVideo.videoId.trim())) {
                                        // The row is inflated inside the try, so a row whose field
                                        // fails before addView is dropped entirely, unlike mode 1
                                        // where it is kept half filled.
                                        View view = adapter.inflater.inflate(R.layout.upnext_video_inflater, null);
                                        ImageView cover = view.findViewById(R.id.upNextImg);
                                        TextView title = view.findViewById(R.id.videoTitle);
                                        TextView viewsText = view.findViewById(R.id.videoViews);
                                        TextView artistId = view.findViewById(R.id.artistID);
                                        TextView link = view.findViewById(R.id.videoLink);
                                        TextView videoId = view.findViewById(R.id.videoID);
                                        TextView likes = view.findViewById(R.id.likes);
                                        title.setText(adapter.videos.getJSONObject(i).getString("video_name"));
                                        viewsText.setText(adapter.formatViewCount(Integer.toString(adapter.videos.getJSONObject(i).getInt("views"))));
                                        // cachedLink, videoCover and artistId on the adapter are
                                        // overwritten for each row, so after the loop they hold
                                        // the last rendered row's values.
                                        adapter.cachedLink = adapter.videos.getJSONObject(i).getString("video");
                                        adapter.videoCover = adapter.videos.getJSONObject(i).getString("video_cover");
                                        adapter.artistId = Integer.toString(adapter.videos.getJSONObject(i).getInt("artist_id"));
                                        artistId.setText(adapter.artistId);
                                        link.setText(adapter.cachedLink);
                                        likes.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("likes")));
                                        videoId.setText(Integer.toString(adapter.videos.getJSONObject(i).getInt("id")));
                                        Picasso.get().load(adapter.videoCover).into(cover, null);
                                        container.addView(view);
                                        TextView spacer = new TextView(adapter.context);
                                        // setHeight takes pixels, so each spacer is 27 pixels
                                        // tall.
                                        spacer.setHeight(27);
                                        container.addView(spacer);
                                        view.setOnClickListener(new VideoRowClickListener(adapter));
                                    }
                                } catch (JSONException e) {
                                    Log.d("videos_json", e.getMessage());
                                }
                            }
                        } else {
                            // Shown only when adapter.videos is null; an empty array adds no rows
                            // and shows no toast.
                            Toast.makeText(adapter.context, AppConstants.retryErrorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Started after any true status, including modes other than 1 and 2 and mode 1
                // with no list, so the artist load follows even when no video row was built.
                new ArtistRowTask(activity).execute();

            } else {
                // A false status is treated like a failed request: the no-internet view and the
                // retry toast.
                HomeFragment.showNoInternet();
                Toast.makeText(activity, AppConstants.retryErrorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            HomeFragment.showNoInternet();
            Toast.makeText(activity, AppConstants.retryErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
