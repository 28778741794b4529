/*
 * Starts Google sign-in from the social login dialog. A click closes the dialog, builds a sign-in
 * intent from the shared MainActivity.googleSignInClient, and launches it from the dialog's
 * activity.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppConstants;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lorvalor.jalangotv.MainActivity;

/**
 *Class to Handle Google SignIn clicks
 */

public class GoogleSignInClickListener implements View.OnClickListener {


    public final SocialLoginDialog dialog;

    /**
     * Constructor
     */
    public GoogleSignInClickListener(SocialLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The social dialog is dismissed before the intent is built, so it is already gone while
        // the sign-in screen is open.
        dialog.dismiss();
        c.c.b.d.b.a.a.b_2 client = MainActivity.googleSignInClient;
        Context context = client.a;
        Intent intent;
        // Pick the sign-in intent matching the available implementation
        switch (c.c.b.d.b.a.a.h.a[client.c() - 1]) {
            // Case 1 and the default case build the same intent from the client's context and
            // options, and differ only in the action they set; case 2 leaves the intent's action
            // as built.
            case 1:
                {
                    GoogleSignInOptions options = client.c_4;
                    c.c.b.d.b.a.a.a.h.a.a("getFallbackSignInIntent()");
                    intent = c.c.b.d.b.a.a.a.h.a(context, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
            case 2:
                intent = c.c.b.d.b.a.a.a.h.a(context, client.c_4);
                break;
            default:
                {
                    GoogleSignInOptions options = client.c_4;
                    c.c.b.d.b.a.a.a.h.a.a("getNoImplementationSignInIntent()");
                    intent = c.c.b.d.b.a.a.a.h.a(context, options);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
        }
        // The result returns to the activity's onActivityResult with
        // AppConstants.googleSignInRequestCode as the request code.
        dialog.activity.startActivityForResult(intent, AppConstants.googleSignInRequestCode);
    }

}
