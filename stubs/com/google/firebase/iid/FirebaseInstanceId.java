// Stand-in for Firebase instance id (not served): one token per install, kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import c.c.b.d.j.g_2;
import c.c.c.f.Z;
import c.c.c.f.a_2;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    /** The install's token, made and kept on first use. */
    public g_2<a_2> b() {
        g_2<a_2> task = new g_2<>();
        try {
            SharedPreferences preferences = application()
                    .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
            String token;
            synchronized (this) {
                token = preferences.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    preferences.edit().putString("token", token).commit();
                }
            }
            task.setResult(new Z(token));
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }

    /** The running application, as Firebase finds it without being handed a context. */
    private static Context application() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("No application is running");
        }
        return (Context) app;
    }
}
