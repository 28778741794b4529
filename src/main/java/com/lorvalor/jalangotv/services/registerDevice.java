package com.lorvalor.jalangotv.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import app.database.AppDatabaseHelper;
import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the FCM token and device id with the server. On success it marks the token as sent and
 * saves the returned user id if none is stored yet.
 */
public class registerDevice extends IntentService {
    public int connectionTimeout = 100000, socketTimeout = 100000;
    public HttpParams params = null;
    public JSONObject json = null;
    public static InputStream responseStream;
    public static String responseBody = "";
    public String responseCode;
    public boolean status = false;
    public Looper looper;
    public String userId = null;

    public registerDevice() {
        super("FCM_REGISTRATION");
        params = new BasicHttpParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (looper != null) looper.quit();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A failed request must not be read as the previous call's reply.
        responseStream = null;
        responseBody = "";
        status = false;
        try {
            // The API token goes in the query string and the access token in a Bearer header. Both
            // are read from stored user values at send time.
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl + "register_device?api_token=" + JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userApiTokenColumn));
            httpPost.addHeader("Cache-Control", "no-cache");

            // providing the access token to the header
            httpPost.addHeader("Authorization", "Bearer " + JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userAccessTokenColumn));

            // Setting timeout for connection and response from server
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);

            DefaultHttpClient httpClient = new DefaultHttpClient(params);

            /* Declaring a List of NameValuePair to store the token and IMEI of phone */
            List < NameValuePair > nameValuePairs = new ArrayList < NameValuePair > (2);

            /* adding FCM token and IMEI of phone */
            nameValuePairs.add(new BasicNameValuePair("token", JalangoTV.fcmTable.getToken()));
            // The stored device id, which can be null if none has been saved.
            nameValuePairs.add(new BasicNameValuePair("imei", JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn)));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Requesting to the server and storing the response from the server.
            HttpResponse response = httpClient.execute(httpPost);
            int httpResponseCode = response.getStatusLine().getStatusCode();
            responseCode = String.valueOf(httpResponseCode);
            Log.d("HTTP_CODE", responseCode);

            /* Shutting the connection down on a gateway timeout */
            if (httpResponseCode != HttpStatus.SC_OK) {
                // Only a 504 shuts the connection manager. Other non-200 bodies are still read and
                // parsed.
                if (httpResponseCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    httpClient.getConnectionManager().shutdown();
                    Log.d("ERROR_NET", "ERROR0");
                    Log.d("HTTP_CODE", Integer.toString(httpResponseCode));

                }
            }
            Log.d("HTTP_CODE2", Integer.toString(httpResponseCode));
            /* store the response content in stream */
            responseStream = response.getEntity().getContent();
        } catch (UnsupportedEncodingException e) {
            Log.d("ERROR_NET2", String.valueOf(e.getMessage()));
        } catch (ClientProtocolException e) {
            Log.d("ERROR_NET3", String.valueOf(e.getMessage()));
        } catch (IOException e) {
            Log.d("ERROR_NET4", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            Log.d("ERROR_NET5", String.valueOf(e.getMessage()));
        }

        // responseStream and responseBody are static but reset above, so when the request fails,
        // an empty body is parsed below and status stays false.
        try {
            /* opening BufferedReader with InputStream reading and buffering as 8 */
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();
            String line = null;

            /* loop to read data and store in StringBuilder */
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            responseStream.close();
            responseBody = builder.toString();
        } catch (Exception e1) {
            try { responseStream.close(); } catch (Exception e2) { }
            Log.d("ERROR_NET6", String.valueOf(e1.getMessage()));
        }

        // status is set before user_id is read. A body with "status": true but no user_id leaves
        // status true and userId null.
        try {
            json = new JSONObject(responseBody);
            status = json.getBoolean("status");
            // user_id must be an integer. For {"status":true,"user_id":42}, userId becomes "42".
            userId = Integer.toString(json.getInt("user_id"));
        } catch (JSONException e) {
            Log.d("ERROR_NET7", e.getMessage());
        }

        Log.d("FCM_RESPONSE", responseBody);

        /* If response status is true, the token was sent, so update the stored token and user */
        if (status) {
            // The token is read again here and stored with "1". It is not necessarily the value
            // that was sent.
            JalangoTV.fcmTable.updateToken(JalangoTV.fcmTable.getToken(), "1");

            // An existing user id is never overwritten by registration.
            if (JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userIdColumn).isEmpty()) {
                JalangoTV.userTable.saveUser(userId, "", "", "", "", "", "");
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Only the newest thread is kept: the one before is quit, and onDestroy quits this one.
        if (looper != null) looper.quit();
        looper = thread.getLooper();
        ServiceHandler serviceHandler = new ServiceHandler(looper);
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
