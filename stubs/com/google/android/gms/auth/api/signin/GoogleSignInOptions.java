// Stand-in for Google Sign-In's sign-in options and their builder (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    /** The email scope. */
    public static final String b_4 = "email";

    /** The default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions f =
            new GoogleSignInOptions(new LinkedHashSet<>(Arrays.asList("openid", "profile")), false, null);

    public final Set<String> scopes;
    public final boolean requestIdToken;
    public final String serverClientId;

    GoogleSignInOptions(Set<String> scopes, boolean requestIdToken, String serverClientId) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.requestIdToken = requestIdToken;
        this.serverClientId = serverClientId;
    }

    /** Builder, started from existing options. */
    public static final class a_2 {
        public final Set<String> a;
        public boolean d;
        public String e;

        public a_2(GoogleSignInOptions options) {
            a = new LinkedHashSet<>(options.scopes);
            d = options.requestIdToken;
            e = options.serverClientId;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(a, d, e);
        }
    }
}
