// Stand-in for Firebase Auth's user profile (sign-in service, not rebuilt).
package c.c.c.b.b;

import android.net.Uri;

public class x {

    /** Display name. */
    public String c;
    /** Photo URL as given. */
    public String d;
    /** Photo URL parsed, filled in by whoever needs it. */
    public Uri e;
    /** Email. */
    public String f;

    public x(String displayName, String photoUrl, String email) {
        c = displayName;
        d = photoUrl;
        f = email;
    }
}
