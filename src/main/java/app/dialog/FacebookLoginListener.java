package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util.AppConstants;

import c.c.c.b.b.B;
import c.c.c.b.b.x;
import c.c.c.b.o;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.MainActivity;

/**
 * class to handle Facebook callback
 */

public class FacebookLoginListener implements c.c.b.d.j.c_2<c.c.c.b.c_2> {


    public final SocialLoginDialog dialog;

    /**
     * Constructor
     */
    public FacebookLoginListener(SocialLoginDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Called when the sign-in task completes
     * @param task   Task
     */
    @Override
    public void a(c.c.b.d.j.g_2<c.c.c.b.c_2> task) {
        // Both failure paths set tag and message and log once at the end; success and offline
        // return before that.
        String tag;
        String message;

        if (task.d()) {
            o currentUser = MainActivity.firebaseAuth.a();

            // Checked only after sign-in succeeded; offline, the user sees a toast and nothing is
            // logged.
            if (!JalangoTV.networkChecker.isConnected()) {
                Toast.makeText(dialog.activity, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Any exception from here on, including this cast, is caught, shown as the retry
                // message and logged under FACEBOOK_OBJ.
                x facebookUserInfo = ((B) currentUser).b_4;

                /*
                 * If there is a photo url string and no parsed uri yet, parse it.
                 */
                if (!TextUtils.isEmpty(facebookUserInfo.d) && facebookUserInfo.e == null) {
                    facebookUserInfo.e = Uri.parse(facebookUserInfo.d);
                }

                // userPhotoUrl carries the picture for the registration; a profile without a
                // photo leaves it null.
                MainActivity.userPhotoUrl = facebookUserInfo.e == null ? null : facebookUserInfo.e.toString();
                dialog.dismiss();
               //Do registration with email
               Dialog customDialog = new RegisterDialog(dialog.activity, ((B) currentUser).b_4.c, ((B) currentUser).b_4.f);
               // The shared MainActivity.layoutParams is refreshed from this window, then applied
               // back to it.
               MainActivity.layoutParams.copyFrom(customDialog.getWindow().getAttributes());
               customDialog.getWindow().setAttributes(MainActivity.layoutParams);
               customDialog.getWindow().setDimAmount(0.5f);
               customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
               // Back press and outside taps do not close it; only its own buttons do.
               customDialog.setCancelable(false);
               customDialog.show();
               return;
            } catch (Exception e) {
                Toast.makeText(dialog.activity, AppConstants.retryErrorMessage, Toast.LENGTH_SHORT).show();
                message = e.getMessage();
                tag = "FACEBOOK_OBJ";
            }

        } else {
            // On failure the task's message is shown as a toast and logged under FACEBOOK_ERROR.
            Toast.makeText(dialog.activity, task.a().getMessage().toString(), Toast.LENGTH_SHORT).show();
            message = task.a().getMessage();
            tag = "FACEBOOK_ERROR";
        }
        Log.d(tag, message);
    }
}
