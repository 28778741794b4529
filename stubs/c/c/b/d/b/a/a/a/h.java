// Stand-in for Google Sign-In's sign-in intents: builds the request, reads the sign-in host's answer (sign-in service, not rebuilt).
package c.c.b.d.b.a.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import c.c.b.d.b.a.a.c_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class h {

    /** Action of the sign-in request. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Extras the sign-in host puts in its result intent. The account is there when EXTRA_EMAIL is. */
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";
    /** Optional int status code: 0 (the default with an account) is success, 12501 (without) cancelled. */
    public static final String EXTRA_STATUS = "googleSignInStatus";

    public static final Logger a = new Logger();

    private h() {
    }

    /** The sign-in request built from the options. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra("scopes", new ArrayList<>(options.scopes));
        intent.putExtra("requestIdToken", options.requestIdToken);
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }

    /** The result carried by the sign-in host's answer, or null when there is no answer. */
    public static c_2 a(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = null;
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email != null) {
            String photo = data.getStringExtra(EXTRA_PHOTO_URL);
            account = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME),
                    photo == null ? null : Uri.parse(photo));
        }
        int code = data.getIntExtra(EXTRA_STATUS, account != null ? 0 : 12501);
        return new c_2(new Status(code), account);
    }

    /** Logs which sign-in intent is being built. */
    public static final class Logger {
        public void a(String method) {
            Log.d("GoogleSignIn", method);
        }
    }
}
