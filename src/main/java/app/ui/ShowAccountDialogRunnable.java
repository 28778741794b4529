package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import app.dialog.MpesaDialog;

import app.util.AppConstants;

import com.lorvalor.jalangotv.MainActivity;

import org.json.JSONException;

/**
 * Shows the account dialog from the response and a result message
 */
public class ShowAccountDialogRunnable implements Runnable {

    public final JsonResponseCallback owner;

    public ShowAccountDialogRunnable(JsonResponseCallback owner) {
        this.owner = owner;
    }

    /**
     * JsonResponseCallback posts this to the UI thread, and it reads the response that callback
     * stored on the activity.
     */
    @Override
    public void run() {
        String txt;
        // uploadInProgress carries the response "status" flag. When true, "Account" and "Amount"
        // are kept in MainActivity.uploadUrl and userToken and passed to MpesaDialog.
        if (owner.activity.uploadInProgress) {
            try {
                MainActivity.uploadUrl = owner.activity.jsonResponse.getString("Account");
                MainActivity.userToken = owner.activity.jsonResponse.getString("Amount");
                Dialog mpesaDialog = new MpesaDialog(owner.activity, MainActivity.uploadUrl, MainActivity.userToken);
                MainActivity.layoutParams.copyFrom(mpesaDialog.getWindow().getAttributes());
                mpesaDialog.getWindow().setAttributes(MainActivity.layoutParams);
                mpesaDialog.getWindow().setDimAmount(0.5f);
                mpesaDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mpesaDialog.setCancelable(false);
                mpesaDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success toast still appears when reading "Account" or "Amount" failed above.
            txt = AppConstants.postSuccessMessage;
        } else {
            txt = AppConstants.retryErrorMessage;
        }
        Toast.makeText(owner.activity, txt, Toast.LENGTH_LONG).show();
    }
}
