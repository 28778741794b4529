package com.lorvalor.jalangotv.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.database.AppDatabaseHelper;
import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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
 * Reports one video view by posting video_id and a device id to the view_video endpoint.
 * IntentService handles one intent at a time on a worker thread.
 */
public class addViewService extends IntentService {
    /**
     * 100000 ms, i.e. 100 s, for both the connection timeout and the socket read timeout.
     */
    public int connectionTimeout = 100000, socketTimeout = 100000;
    public HttpParams params = null;
    public static InputStream stream;
    public static String response = "";
    public Looper looper;
    public LocationManager locationManager;
    public String videoId = null, imei = null;

    public addViewService() {
        super("AddVideoView");
        params = new BasicHttpParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (looper != null) looper.quit();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Each queued intent carries its own video id; a later start may have changed the field.
        videoId = intent.getStringExtra(AppConstants.intentIdKey);
        try {
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl + "view_video");
            httpPost.addHeader("Cache-Control", "no-cache");

            // Setting timeout for connection and response from server
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);

            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // Instantiate NameValuePair list
            List < NameValuePair > idPairs = new ArrayList < NameValuePair > (2);

            // Loading id of video to send to the server so view can be added
            idPairs.add(new BasicNameValuePair("video_id", videoId));

            // The stored device id overrides any imei taken from the start extras.
            imei = JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn);

            // Loading users imei to send to the server so view can be added
            if (imei != null) {
                idPairs.add(new BasicNameValuePair("imei", imei));
            } else {
                // With no stored device id, a random value from 0 to 99 is sent, so such views are
                // not tied to a stable device.
                Random rand = new Random();
                int randomId = rand.nextInt(100);
                idPairs.add(new BasicNameValuePair("imei", Integer.toString(randomId)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(idPairs));
            // Requesting to the server and storing the response from the server.
            HttpResponse response = httpClient.execute(httpPost);
            int responseCode = response.getStatusLine().getStatusCode();

            // Shutting the connection down on a gateway timeout
            if (responseCode != HttpStatus.SC_OK) {
                // Only a 504 shuts the connection manager. Other non-200 responses are still read
                // below.
                if (responseCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            /* store the response content in stream */
            stream = response.getEntity().getContent();


        } catch (ClientProtocolException clientProtocolException) {
        } catch (Exception exception) {

        }

        // stream and response are static, so after a failed request they still hold the previous
        // call's values. Any read error is ignored.
        try {
            /* opening BufferedReader with InputStream reading and buffering as 8 */
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();
            String line = null;
            /* loop to read data and store in StringBuilder */
            while ((line = reader.readLine()) != null) {
                // Every line gets "\n", so "a\r\nb" becomes "a\nb\n".
                builder.append(line + "\n");
            }
            stream.close();
            response = builder.toString();
        } catch (Exception e1) {}
        try {
            // Parsed only as a check. The result is discarded and invalid JSON is ignored.
            new JSONObject(response);
        } catch (JSONException e) {}
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onStart(Intent intent, int startId) {

        // getting passed value
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // store it to string
            videoId = (String) bundle.get(AppConstants.intentIdKey);
            imei = (String) bundle.get(AppConstants.deviceIdKey);
        }

        // The worker runs onHandleIntent as soon as this hands the intent on, and it takes the id
        // from that intent itself.
        super.onStart(intent, startId);

        // create a new thread
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Only the newest thread is kept: the one before is quit, and onDestroy quits this one.
        if (looper != null) looper.quit();
        looper = thread.getLooper();
        ServiceHandler serviceHandler = new ServiceHandler(looper);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // look up the best enabled location provider
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, true);
    }

    /**
     * Stops the service for the start id carried in arg1 of a message.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            stopSelf(msg.arg1);
        }
    }
}
