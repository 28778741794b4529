// Stand-in for Google Sign-In's sign-in result (sign-in service, not rebuilt).
package c.c.b.d.b.a.a;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class c_2 {

    private final Status status;
    private final GoogleSignInAccount account;

    public c_2(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }

    /** The account, or null when sign-in gave none. */
    public GoogleSignInAccount a() {
        return account;
    }

    public Status f() {
        return status;
    }
}
