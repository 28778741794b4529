// Stand-in for Facebook login's login result (sign-in service, not rebuilt).
package c.b.e;

import c.b.b_2;

public class L {

    /** The access token. */
    public final b_2 a;

    public L(b_2 accessToken) {
        a = accessToken;
    }
}
