// Stand-in for Google Sign-In's signed-in account (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    /** Email. */
    public final String e;
    /** Display name. */
    public final String f;
    /** Photo, or null when the account has none. */
    public final Uri g;

    public GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        e = email;
        f = displayName;
        g = photoUrl;
    }
}
