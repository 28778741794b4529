// Stand-in for Google Sign-In's sign-in client (sign-in service, not rebuilt).
package c.c.b.d.b.a.a;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class b_2 {

    public final Context a;
    public final GoogleSignInOptions c_4;

    public b_2(Context context, GoogleSignInOptions options) {
        a = context;
        c_4 = options;
    }

    /** Which sign-in implementation serves this client, 1-based; see h.a. */
    public int c() {
        return 2;
    }
}
