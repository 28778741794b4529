// Stand-in for Firebase Auth's Facebook credential (sign-in service, not rebuilt).
package c.c.c.b;

public class e_2 {

    public final String accessToken;

    public e_2(String accessToken) {
        this.accessToken = accessToken;
    }
}
