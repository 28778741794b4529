/*
 * Fetches one article in the background and fills the article screen with it. The constructor
 * hides ViewArticle.contentContainer, so it must run on the UI thread before execute.
 * doInBackground posts ViewArticle.articleId as a form field to single_post.php, reads the whole
 * body into the static response and parses it into root and status. onPostExecute then uses only
 * root and status to fill ViewArticle's static views or to show its offline layout. The static
 * response, inputStream and statusCode are shared by every instance, so two runs at once overwrite
 * each other's values.
 */
package app.artist.loader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import app.util.AppConstants;

import app.views.ReadMoreBuilder;

import com.lorvalor.jalangotv.news.ViewArticle;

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
 * Task for fetching a single article
 */
public class ArticleFetchTask extends AsyncTask {
    public static String response;
    public static InputStream inputStream;
    public static String statusCode;
    public HttpParams params;
    public AppCompatActivity activity;
    /**
     * Both timeouts are in milliseconds, so 100000 allows 100 seconds to connect and 100 seconds
     * of silence while reading.
     */
    public int connectTimeout = 100000;
    public int socketTimeout = 100000;
    /**
     * Stays null unless the body parses as JSON. onPostExecute treats a null root as a failed
     * fetch and shows the offline layout.
     */
    public JSONObject root = null;
    public JSONObject posts = null;
    public boolean status = false;
    public boolean hasMore = false;

    public ArticleFetchTask(AppCompatActivity activity) {
        this.activity = activity;
        this.params = new BasicHttpParams();
        // The content stays hidden until onPostExecute sees a true status, so a failed fetch never
        // shows it.
        ViewArticle.contentContainer.setVisibility(View.GONE);
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Nothing to do...


    }

    @SuppressLint("WrongThread")
    @Override
    public Object doInBackground(Object[] urls) {

        String errorMessage = "ERROR2";
        String error = "Error";
        try {
            HttpPost httpPost = new HttpPost(AppConstants.apiUrl + "single_post.php");
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);

            // With a null articleId no field is added, and the POST carries an empty form body.
            if ((ViewArticle.articleId != null)) {

                nameValuePairs.add(new BasicNameValuePair("post_id",
                        ViewArticle.articleId));
            }

            httpPost.addHeader("Cache-Control", "no-cache");

            HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
            httpPost.setEntity(httpEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Receive response as inputStream
            int mCode = httpResponse.getStatusLine().getStatusCode();
            statusCode = String.valueOf(mCode);
            // Only a 504 ends the run here, after shutting down the client's connections. Any
            // other non-200 status falls through, and its body is read and parsed as if it were a
            // success.
            if (mCode != HttpStatus.SC_OK) {
                if (mCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    httpClient.getConnectionManager().shutdown();
                    Log.d("ERROR_NET", "ERROR0");
                    return error;
                }
            }
            Log.d("CODE", statusCode);
            inputStream = httpResponse.getEntity().getContent();
            // From here on, a failure while reading the body is logged as ERROR5. Before this
            // point ERROR2 is the default.
            errorMessage = "ERROR5";
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException and ClientProtocolException both extend IOException, so
            // their catches must stay above the IOException one.
            errorMessage = "ERROR1";
            Log.d("ERROR_NET", errorMessage);
            return error;
        } catch (ClientProtocolException e) {
            Log.d("ERROR_NET", errorMessage);
            return error;
        } catch (IOException e) {
            errorMessage = String.valueOf(e.getMessage());
            Log.d("ERROR_NET", errorMessage);
            return error;
        } catch (Exception e) {
            errorMessage = String.valueOf(e.getMessage());
            Log.d("ERROR_NET", errorMessage);
            return error;
        }
        // convert inputStream to string
        try {
            //Java.io.BufferedReader API used to read characters from input.
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"), 8);
            //A mutable sequence of characters.
            //A string builder similar to StringBuffer although not synchronized.
            StringBuilder stringBuilder = new StringBuilder();

            // The body is decoded as UTF-8 through an 8-char buffer. readLine drops line
            // endings and a \n is appended, so the text always ends in \n.
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }

            inputStream.close();
            response = stringBuilder.toString();
            //Response collected.
        } catch (Exception e) {
            try { inputStream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET", errorMessage);
            return error;
        }
        try {
            // root is assigned before status is read. A body that parses but lacks a boolean
            // "status" therefore still leaves root set, and onPostExecute takes the false-status
            // branch and hides the share button.
            root = new JSONObject(response);
            status = root.getBoolean("status");
        } catch (JSONException e) {
            errorMessage = e.getMessage();
            Log.d("ERROR_NET", errorMessage);
            return error;
        }

        //Return retrieved data.
        return statusCode;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPostExecute(Object result) {
        // The result itself is not used below.
        super.onPostExecute(result);
        // Download complete. Lets update UI


        if (root != null) {


            // A false status hides the share button; with a null root the content stays hidden
            // and the offline layout offers a retry.
            if (status) {

                ViewArticle.contentContainer.setVisibility(View.VISIBLE);

                try {
                    // Each get call throws JSONException on a missing key, which skips every later
                    // setter. For example, a posts object without "views" still gets its image,
                    // page, title and date set, but shareText is not set and the share button is
                    // not shown.
                    posts = root.getJSONObject("posts");

                    JSONObject readMore = posts.getJSONObject("read_more");

                    // read_more must itself hold a boolean "status". Only a true value builds the
                    // read-more section below.
                    hasMore = (readMore.getBoolean("status"));

                    // Picasso loads the image into articleImage asynchronously, and the null means
                    // no callback runs on success or error.
                    Picasso.get().load(posts.getString("post_image")).into(ViewArticle.articleImage, null);
                    ViewArticle.webView.loadUrl(posts.getString("post_link"));
                    ViewArticle.titleView.setText(posts.getString("post_title"));
                    ViewArticle.dateView.setText(posts.getString("post_modified"));
                    ViewArticle.viewsView.setText(posts.getString("views"));
                    ViewArticle.shareText = posts.getString("site_url");
                    if (hasMore) {
                        new ReadMoreBuilder(activity)
                                .populate(posts, ViewArticle.readMoreLayout);
                    }

                    // This is reached only after every field above was read, so the share button
                    // appears only once shareText has been set.
                    ViewArticle.shareButton.setVisibility(View.VISIBLE);

                } catch (final JSONException e) {
                    e.printStackTrace();
                    Log.d("ERROR_ARTICLE", e.getMessage());
                }
            } else {
                ViewArticle.shareButton.setVisibility(View.GONE);


            }
        } else {
            ViewArticle.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }


}
