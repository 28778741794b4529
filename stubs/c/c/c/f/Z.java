// Stand-in for Firebase instance id's result with its token (not served).
package c.c.c.f;

public class Z implements a_2 {

    /** The token. */
    public final String a;

    public Z(String token) {
        a = token;
    }
}
