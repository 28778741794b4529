package app.artist.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import app.database.AppDatabaseHelper;
import app.dialog.ProgressDialog;
import app.dialog.RegisterDialog;
import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.MainActivity;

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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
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
 * Posts the registration form to the video API in the background, then on the UI thread stores the
 * returned user and shows the outcome. The constructor already shows the progress dialog, so
 * create this task on the UI thread.
 */
public class RegisterTask extends AsyncTask{

    public Context context;
    /**
     * Static, so every instance of this task shares the last body read.
     */
    public static String responseBody = "";
    /**
     * Both timeouts are in milliseconds, so 100000 is 100 seconds.
     */
    public int connectTimeout = 100000;
    public int socketTimeout = 100000;
    public HttpParams params;
    public ProgressDialog progressDialog;
    public static String statusCode;

    public JSONObject jsonResponse = null;
    public JSONObject tokenObject = null;
    public JSONArray userDetails = null;
    public boolean registered = false;

    public static InputStream responseStream;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] arg0) {

        String codeError = "ERROR2";
        /* Create HTTP Client instance for Web service connection */

        try {
            /* Create an instance of Http Post */
            HttpPost httpPost = new HttpPost(AppConstants.videoApiUrl+"register");

             /* Set connection timeouts */
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);

             /* Create HTTP Client instance */
            HttpClient httpClient = new DefaultHttpClient(params);

            // The capacity of 2 is only a hint. Three pairs are always added because phone is
            // always sent.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("username",RegisterDialog.nameField.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("email",RegisterDialog.emailField.getText().toString()));
            // A missing phone field, or one that is blank after trimming, sends "N/A". A non-blank
            // value is sent untrimmed.
            if(RegisterDialog.phoneField!=null){
                if(RegisterDialog.phoneField.getText().toString().trim().length()>0){
                    nameValuePairs.add(new BasicNameValuePair("phone",RegisterDialog.phoneField.getText().toString()));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("phone", "N/A"));
                }
            }else {
                nameValuePairs.add(new BasicNameValuePair("phone", "N/A"));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

             /* Get response from HTTP Client by posting to the Web service */
            HttpResponse response = httpClient.execute(httpPost);

            /* Read the response code */
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            // Stored as text so it can be logged and returned as the task result.
            RegisterTask.statusCode = String.valueOf(statusCode);

            /* A 504 response is logged as "ERROR0" (gateway timeout) and the task returns "Error" */
            if (statusCode == HttpStatus.SC_OK) {
                /* Web Service Response OK */

            } else {
                // Only 504 stops the task here. Any other non-200 status still has its body read
                // and parsed below.
                if (statusCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    /* Connection timeout */
                    httpClient.getConnectionManager().shutdown();
                    Log.d("ERROR_NET","ERROR0");
                    return "Error";
                }
            }

            Log.d("CODE",RegisterTask.statusCode);

            /* Get the source of Web service response */
            HttpEntity entity = response.getEntity();
            responseStream = entity.getContent();

            // From here on, a failure while reading the body logs ERROR5. Before this point, a
            // form encoding failure logs ERROR1, a protocol failure logs ERROR2, and any other
            // exception returns without a log entry.
            codeError="ERROR5";

        }  catch (UnsupportedEncodingException e) {
            codeError="ERROR1";
            /* Unable to encode the form data */
            Log.d("ERROR_NET",codeError);
            return "Error";
        } catch (ClientProtocolException e) {
            /* Unable to connect to Web Service URL , Invalid URL */
            Log.d("ERROR_NET",codeError);
            return "Error";
        } catch (Exception e) {
            /* Unable to resolve host or check network */
            return "Error";
        }

        // The body is decoded as UTF-8. Every line, including the last, gets a trailing newline.
        try {

            /* Read the source of Web service response Stream to String */
            BufferedReader reader = new BufferedReader
                    (new InputStreamReader(responseStream, "UTF-8"), 8);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            /* Close Input Stream */
            responseStream.close();

            /* Set the value of String read from Web service */
            responseBody = sb.toString();
        } catch (Exception e) {
            try { responseStream.close(); } catch (IOException e1) { }
            Log.d("ERROR_NET",codeError);
            return "Error";
        }


        try{
            // A body that is not a JSON object leaves jsonResponse null. A body without a boolean
            // "status" sets jsonResponse but leaves registered false. Both return "Error".
            jsonResponse = new JSONObject(responseBody);
            registered = jsonResponse.getBoolean("status");
        }catch (JSONException e){
            return "Error";
        }
        return RegisterTask.statusCode;
    }

    @Override
    public void onPostExecute(Object res) {
        super.onPostExecute(res);
        // Dismissed for every result, including "Error".
        progressDialog.dismiss();

        Log.d("JSON_REG","Registration response received");

        // A null jsonResponse shows the retry message. A parsed body whose status is false shows
        // nothing.
        if(jsonResponse!=null){
            if(registered){
                try{
                    tokenObject = jsonResponse.getJSONObject("token");
                    userDetails = jsonResponse.getJSONArray("userdetails");

                    // Only the first "userdetails" entry is saved, and saveUser replaces any
                    // stored user. The picture argument receives MainActivity.userPhotoUrl.
                    JalangoTV.userTable.saveUser(Integer.toString(userDetails.getJSONObject(0).getInt("id")),userDetails.getJSONObject(0).getString("name")
                            ,userDetails.getJSONObject(0).getString("email"),userDetails.getJSONObject(0).getString("phone"),MainActivity.userPhotoUrl,
                            userDetails.getJSONObject(0).getString("api_token"),tokenObject.getString("access_token"));

                    // Runs only when the save left a row in the users table with a picture. It
                    // passes the stored user_pic value together with MainActivity.profilePicture.
                    if(JalangoTV.userTable.hasUser() && !JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userPicColumn).isEmpty()){
                        Picasso.get().load(JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userPicColumn)).into(MainActivity.profilePicture, null);
                    }

                    Toast.makeText(context,"Registered",Toast.LENGTH_LONG).show();
                }catch (JSONException e){
                    // A missing key or an empty "userdetails" array ends here with the retry
                    // message. If this happens before saveUser, nothing is stored.
                    e.printStackTrace();
                    Toast.makeText(context, AppConstants.retryErrorMessage,Toast.LENGTH_LONG).show();
                }
            }
        }else{
            Toast.makeText(context, AppConstants.retryErrorMessage,Toast.LENGTH_LONG).show();
        }
    }

    public RegisterTask(Context context){
        this.context = context;
        this.params = new BasicHttpParams();
        this.progressDialog = new ProgressDialog(context);

        // Set before show() so the dialog opens with this text. Being static, these values are
        // shared by every ProgressDialog.
        ProgressDialog.title = "User Registration";
        ProgressDialog.message = "Working...";

        progressDialog.show();
    }
}
