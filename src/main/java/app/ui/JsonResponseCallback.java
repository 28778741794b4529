package app.ui;

import android.util.Log;

import app.dialog.ProgressDialog;

import com.lorvalor.jalangotv.MainActivity;

import e.E;
import e.O;
import e.Q;
import e.i;
import e.j;

import f.h;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles json requests responses
 */
public class JsonResponseCallback implements j {

    public final MainActivity activity;
    public final ProgressDialog loadingDialog;

    public JsonResponseCallback(MainActivity activity, ProgressDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    /**
     * On a network failure the loading dialog is dismissed and the message logged; the runnable
     * posted to the UI thread does nothing.
     */
    @Override
    public void a(i call, final IOException e) {
        loadingDialog.dismiss();
        String message = e.getMessage();
        Log.d("JSON_RES", message);
        activity.runOnUiThread(new NoOpRunnable(this));
    }

    @Override
    public void a(i call, O response) {
        Q body = response.g;
        String jsonData;
        h source = body.c();
        try {
            Charset charset;
            E mediaType = body.b();
            // Without a media type, the charset e.a.e_2.i_3 is used as is.
            if (mediaType != null) charset = mediaType.a(e.a.e_2.i_3);
            else charset = e.a.e_2.i_3;

            jsonData = source.a(e.a.e_2.a(source, charset));
        } finally {
            e.a.e_2.a(source);
        }

        Log.d("JSON_RES", jsonData);
        loadingDialog.dismiss();

        try {
            // If parsing fails, uploadInProgress keeps its earlier value and the dialog runnable
            // is still posted.
            activity.jsonResponse = new JSONObject(jsonData);
            activity.uploadInProgress = activity.jsonResponse.getBoolean("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        activity.runOnUiThread(new ShowAccountDialogRunnable(this));
    }


}
