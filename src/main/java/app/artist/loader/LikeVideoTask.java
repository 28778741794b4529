/*
 * Sends a like for the video ViewVideo is showing and reports the result in a toast.
 * doInBackground posts ViewVideo.videoId and the stored device value to the like_video endpoint,
 * reads the body and sets json and success from its "status" field. onPostExecute, on the main
 * thread, then marks the like icon and raises the shown count on success, or shows the server's
 * "message" or a retry message. Each path through onPostExecute ends in exactly one toast. stream,
 * lastStatus and responseText are static, so all instances share them and they hold the last run's
 * values.
 */
package app.artist.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.database.AppDatabaseHelper;
import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;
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

public class LikeVideoTask extends AsyncTask<String, String, String> {

    public JSONObject json = null;
    public boolean success = false;
    public Context context;
    public HttpParams httpParams;
    /**
     * Both timeouts are in milliseconds, so 100000 means 100 seconds.
     */
    public int connectTimeout = 100000;
    public int readTimeout = 100000;
    public static InputStream stream;
    public static String lastStatus;
    public static String responseText;
    public String message;

    /**
     * Only stores the context used later for the toast and creates fresh connection parameters;
     * unlike the list loaders it changes no views here.
     */
    public LikeVideoTask(Context context) {
        this.context = context;
        httpParams = new BasicHttpParams();
    }

    @Override
    public String doInBackground(String... params) {
        try {
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl + "like_video");
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // ViewVideo.videoId is read when the request is sent on the background thread, so the
            // id used is the one current at that moment, not when the task was built.
            nameValuePairs.add(new BasicNameValuePair("video_id", ViewVideo.videoId));

            // The "imei" field carries whatever value userTable holds under deviceIdColumn.
            nameValuePairs.add(new BasicNameValuePair("imei", JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn)));
            // Unlike the two list loaders, this request adds no Cache-Control header.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            lastStatus = String.valueOf(statusCode);

            // Only a 504 status stops here; any other code, for example 500, goes on to be read
            // and parsed.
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
        } catch (Exception e) {
            return "Error";
        }
        try {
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
            // json is set before "status" is read, so a body without a boolean "status" returns
            // "Error" with json non-null and success false, and onPostExecute then takes the
            // message path.
            json = new JSONObject(responseText);
            success = json.getBoolean("status");
        } catch (JSONException e) {
            return "Error";
        }
        return lastStatus;
    }

    @Override
    public void onPostExecute(final String success) {
        super.onPostExecute(success);
        Toast toast;
        if (json != null) {
            // The success parameter is the returned string and goes unused; this.success, the
            // parsed flag, decides the outcome.
            if (this.success) {
                ViewVideo.likeImage.setImageResource(R.drawable.ic_liked);

                if (ViewVideo.likes != null) {
                    // ViewVideo.likes must hold an integer, possibly padded: " 12" shows 13.
                    // ViewVideo.likes itself is not updated, so another success computes the same
                    // number again.
                    ViewVideo.likeText.setText(Integer.toString((Integer.valueOf(ViewVideo.likes.trim())) + 1));
                }
                toast = Toast.makeText(context, AppConstants.videoLikedMessage, Toast.LENGTH_LONG);
            } else {
                try {
                    // message is this run's own and stays null when the response has none.
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (message != null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(context, AppConstants.retryErrorMessage, Toast.LENGTH_LONG);
                }
            }
        } else {
            // Reached when the request, the read or the parse failed before any JSON object
            // existed.
            toast = Toast.makeText(context, AppConstants.retryErrorMessage, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
