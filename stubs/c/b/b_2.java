// Stand-in for Facebook login's access token (sign-in service, not rebuilt): kept per token with the profile the login carried.
package c.b;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {

    private static final Map<String, b_2> ISSUED = new HashMap<>();

    /** The token. */
    public final String i_3;
    public final String name;
    public final String email;
    public final String photoUrl;

    /** A token from a login, remembered so the token alone finds its profile again. */
    public b_2(String token, String name, String email, String photoUrl) {
        i_3 = token;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        synchronized (ISSUED) {
            ISSUED.put(token, this);
        }
    }

    /** The token a login issued under this string, or null. */
    public static b_2 forToken(String token) {
        synchronized (ISSUED) {
            return ISSUED.get(token);
        }
    }
}
