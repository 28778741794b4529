/*
 * OkHttp callback that reacts to a JSON response while a progress dialog is open. Both outcomes
 * dismiss the dialog. A response is parsed into MainActivity's jsonResponse and uploadStatus
 * before ShowAccountDialogRunnable is posted to the UI thread, and that runnable reads these two
 * fields, so they must be set first.
 */
package app.ui;

import android.util.Log;

import app.dialog.ProgressDialog;

import com.lorvalor.jalangotv.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles json requests responses
 */
public class JsonResponseCallback implements Callback {

    public final MainActivity activity;
    public final ProgressDialog loadingDialog;

    public JsonResponseCallback(MainActivity activity, ProgressDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        loadingDialog.dismiss();
        String message = e.getMessage();
        Log.d("JSON_RES", message);
        // A failure posts NoOpRunnable, so apart from the dismissed dialog and the log entry
        // nothing shows it.
        activity.runOnUiThread(new NoOpRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A response body can be consumed only once, so it is read to a string here and that
        // string is reused for logging and parsing.
        String jsonData = response.body().string();

        Log.d("JSON_RES", jsonData);
        loadingDialog.dismiss();

        try {
            // If parsing fails, uploadStatus is cleared, so the posted runnable shows the retry
            // message.
            activity.jsonResponse = new JSONObject(jsonData);
            activity.uploadStatus = activity.jsonResponse.getBoolean("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
            activity.uploadStatus = false;
        }

        activity.runOnUiThread(new ShowAccountDialogRunnable(this));
    }


}
