/*
 * Runs on the UI thread after JsonResponseCallback has set the activity's uploadStatus and
 * jsonResponse. It turns them into a toast, and on success also into a dialog.
 */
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

    @Override
    public void run() {
        String txt;
        // uploadStatus carries the response "status" flag. When true, "Account" and "Amount"
        // are kept in MainActivity.mpesaAccountNumber and mpesaAmount and passed to MpesaDialog.
        if (owner.activity.uploadStatus) {
            try {
                MainActivity.mpesaAccountNumber = owner.activity.jsonResponse.getString("Account");
                MainActivity.mpesaAmount = owner.activity.jsonResponse.getString("Amount");
                Dialog mpesaDialog = new MpesaDialog(owner.activity, MainActivity.mpesaAccountNumber, MainActivity.mpesaAmount);
                // This copies the dialog window's current attributes into the shared
                // MainActivity.layoutParams and applies them back. The dim amount is set
                // afterwards, so the 0.5 is not overwritten by setAttributes.
                MainActivity.layoutParams.copyFrom(mpesaDialog.getWindow().getAttributes());
                mpesaDialog.getWindow().setAttributes(MainActivity.layoutParams);
                mpesaDialog.getWindow().setDimAmount(0.5f);
                mpesaDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so the back key or a touch outside the dialog cannot dismiss it.
                mpesaDialog.setCancelable(false);
                mpesaDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success text is shown even when a missing "Account" or "Amount" key skipped the
            // dialog above.
            txt = AppConstants.postSuccessMessage;
        } else {
            txt = AppConstants.retryErrorMessage;
        }
        Toast.makeText(owner.activity, txt, Toast.LENGTH_LONG).show();
    }
}
