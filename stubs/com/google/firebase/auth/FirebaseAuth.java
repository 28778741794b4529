// Stand-in for Firebase Auth (sign-in service, not rebuilt): signs in with a Facebook credential that a login issued.
package com.google.firebase.auth;

import c.c.b.d.j.g_2;
import c.c.c.b.b.B;
import c.c.c.b.b.x;
import c.c.c.b.c_2;
import c.c.c.b.e_2;
import c.c.c.b.o;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private o currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized o a() {
        return currentUser;
    }

    /** Signs in with the credential; the user carries the profile of the login that issued its token. */
    public g_2<c_2> a(e_2 credential) {
        g_2<c_2> task = new g_2<>();
        c.b.b_2 token = c.b.b_2.forToken(credential.accessToken);
        if (token == null) {
            task.setException(new IllegalArgumentException(
                    "The supplied auth credential is malformed or has expired."));
            return task;
        }
        synchronized (this) {
            currentUser = new B(new x(token.name, token.photoUrl, token.email));
        }
        task.setResult(new c_2());
        return task;
    }
}
