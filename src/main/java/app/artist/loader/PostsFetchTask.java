package app.artist.loader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.news.NewsArticle;

import app.screen.NewsFragment;

import app.util.AppConstants;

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
 * Task for latest posts
 */
public class PostsFetchTask extends AsyncTask {
    /**
     * These statics are shared by every instance. root is this run's own and is assigned only on a
     * successful parse.
     */
    public static String response;
    public static InputStream inputStream;
    public static String statusCode;
    public JSONObject root;
    public HttpParams params;
    public int connectTimeout = 100000;
    public int socketTimeout = 100000;
    public JSONArray posts = null;
    public boolean status = false;
    public boolean isMax = false;
    public static String limit;

    /**
     * loadState is 1 from construction until onPostExecute resets it to 0. With isMax the loading
     * view appears first.
     */
    public PostsFetchTask(AppCompatActivity activity, boolean isMax, String numberLimit) {
        this.params = new BasicHttpParams();

        if (isMax) {
            NewsFragment.showLoading();
        }
        NewsFragment.loadState = 1;
        limit = numberLimit;
        this.isMax = isMax;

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
            HttpPost httpPost = new HttpPost(AppConstants.apiUrl + "posts.php");
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);

            // The same value goes out as "max" when isMax is set, otherwise as "limit".
            if (isMax) {
                nameValuePairs.add(new BasicNameValuePair("max", limit));
            } else {
                nameValuePairs.add(new BasicNameValuePair("limit", limit));
            }

            httpPost.addHeader("Cache-Control", "no-cache");

            HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
            httpPost.setEntity(httpEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Receive response as inputStream
            int mCode = httpResponse.getStatusLine().getStatusCode();
            statusCode = String.valueOf(mCode);
            // Only 504 stops here; other non-200 bodies are still read and parsed.
            if (mCode != HttpStatus.SC_OK) {
                if (mCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    httpClient.getConnectionManager().shutdown();
                    Log.d("ERROR_NET", "ERROR0");
                    return error;
                }
            }
            Log.d("CODE", statusCode);
            inputStream = httpResponse.getEntity().getContent();
            errorMessage = "ERROR5";
        } catch (UnsupportedEncodingException e) {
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
        // A missing "status" returns "Error" with root already replaced and status false.
        try {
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

    @Override
    public void onPostExecute(Object result) {
        // The result is not used below.
        super.onPostExecute(result);
        // Download complete. Lets update UI
        if (isMax) {
            // With isMax, the list replaces the progress and no-internet views before the outcome
            // is known.
            NewsFragment.progressLayout.setVisibility(View.GONE);
            NewsFragment.noInternetLayout.setVisibility(View.GONE);
            NewsFragment.listView.setVisibility(View.VISIBLE);
        }

        NewsFragment.loadState = 0;


        // Root set with status true appends posts. Status false without isMax returns with nothing
        // shown. A null root, or status false with isMax, shows the no-internet view.
        if (root != null) {
            Log.d("JSON_POSTS", response);

            if (status) {
                try {
                    posts = root.getJSONArray("posts");

                    // looping through all posts
                    for (int i = 0; i < posts.length(); i++) {

                        // Posts are appended rather than replacing the list, so pages accumulate.
                        // A bad item stops the loop and keeps those already added; the catch
                        // still notifies the adapter.
                        NewsArticle newsArticle = new NewsArticle();

                        // Storing each json item in variable
                        newsArticle.title = posts.getJSONObject(i).getString("post_title");
                        newsArticle.thumbnailUrl = posts.getJSONObject(i).getString("post_image");
                        newsArticle.date = posts.getJSONObject(i).getString("post_modified");
                        newsArticle.postId = posts.getJSONObject(i).getString("post_id");


                        // categories always holds exactly one entry, the "category" string.
                        ArrayList<String> categories = new ArrayList<>();

                        categories.add(posts.getJSONObject(i).getString("category"));
                        newsArticle.categories = categories;
                        //adding each post to post list
                        NewsFragment.articles.add(newsArticle);
                    }
                    NewsFragment.adapter.notifyDataSetChanged();
                } catch (final JSONException e) {
                    e.printStackTrace();
                    NewsFragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            if (!isMax) return;
        }

        NewsFragment.progressLayout.setVisibility(View.GONE);
        NewsFragment.noInternetLayout.setVisibility(View.VISIBLE);
        NewsFragment.listView.setVisibility(View.GONE);
    }


}
