package app.dialog;

import android.util.Log;

import c.b.e.L;
import c.b.k;
import c.b.r;

/**
 * Class to handle Facebook Login Callback
 */

public class FacebookLoginCallback implements r<L> {


    /**
     * Dialog that registered this callback with its Facebook login button.
     */
    public final SocialLoginDialog socialDialog;

    /**
     * Constructor
     */
    public FacebookLoginCallback(SocialLoginDialog dialog) {
        socialDialog = dialog;
    }

    /**
     * On success the access token signs in to Firebase through the dialog.
     * @param loginResult   Login Result
     */
    @Override
    public void a(L loginResult) {
        SocialLoginDialog.requestFacebookLoginFor(socialDialog, loginResult.a);
    }

    /**
     * On cancel the dialog stays open; only logged.
     */
    @Override
    public void a() {
        Log.d(socialDialog.logTag, "Facebook login cancelled");
    }

    /**
     * On error the dialog stays open; only logged.
     * @param error   Error
     */
    @Override
    public void a(k error) {
        Log.d(socialDialog.logTag, String.valueOf(error.getMessage()));
    }
}
