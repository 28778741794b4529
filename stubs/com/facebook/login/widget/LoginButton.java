// Stand-in for Facebook login's login button (sign-in service, not rebuilt): starts the login, turns its result into the callback's answer.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import c.b.b_2;
import c.b.e.L;
import c.b.k;
import c.b.r;

public class LoginButton extends Button {

    /** Request code the login is started with. */
    public static final int REQUEST_CODE = 0xface;
    /** Action of the login request. */
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    /** Extras the login host puts in its result intent (RESULT_OK). */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";
    public static final String EXTRA_NAME = "com.facebook.name";
    public static final String EXTRA_EMAIL = "com.facebook.email";
    public static final String EXTRA_PICTURE_URL = "com.facebook.picture_url";
    /** Message of a failed login. */
    public static final String EXTRA_ERROR = "com.facebook.error";

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Continue with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity().startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
            }
        });
    }

    /** Registers the callback with the callback manager for this button's login results. */
    public void a(c.b.l callbackManager, final r<L> callback) {
        ((c.b.d.l) callbackManager).b.put(REQUEST_CODE, new c.b.d.l.a_2() {
            @Override
            public void a(int resultCode, Intent data) {
                deliver(resultCode, data, callback);
            }
        });
    }

    private static void deliver(int resultCode, Intent data, r<L> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
            callback.a(new L(new b_2(token, data.getStringExtra(EXTRA_NAME),
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_PICTURE_URL))));
            return;
        }
        String message = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        callback.a(new k(message != null ? message : "Facebook login returned no access token"));
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("LoginButton is not in an activity");
        }
        return (Activity) context;
    }
}
