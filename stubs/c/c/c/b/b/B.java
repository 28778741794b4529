// Stand-in for Firebase Auth's signed-in user (sign-in service, not rebuilt).
package c.c.c.b.b;

import c.c.c.b.o;

public class B extends o {

    /** The user's profile. */
    public final x b_4;

    public B(x userInfo) {
        b_4 = userInfo;
    }
}
