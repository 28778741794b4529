package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;

/**
 * Class to Handle Social Login Dialog
 */

public class SocialLoginDialog extends Dialog implements android.view.View.OnClickListener {


    public LinearLayout cancelButton;
    public AppCompatActivity activity;
    public Button emailButton;
    public LoginButton facebookButton;
    public SignInButton googleButton;
    public String logTag = "FACEBOOK_LOGS";

    /**
     * Social Login Dialog Constructor
     */
    public SocialLoginDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Method to Request Facebook Login
     * @param dialog   Dialog
     * @param accessToken   Access Token
     */

    public static void requestFacebookLoginFor(SocialLoginDialog dialog, c.b.b_2 accessToken) {
        // Forwards to the instance method, for callers that hold only the dialog.
        dialog.requestFacebookLogin(accessToken);
    }

    /**
     * Sign in with the Facebook credential
     * @param accessToken   Access Token
     */
    public final void requestFacebookLogin(c.b.b_2 accessToken) {

        // Builds a credential from accessToken.i_3; the sign-in result goes to
        // FacebookLoginListener together with this dialog.
        c.c.c.b.e_2 credential = new c.c.c.b.e_2(accessToken.i_3);
        MainActivity.firebaseAuth.a(credential).a(activity, new FacebookLoginListener(this));
    }

    /**
     * On Click Method
     * @param view   View
     */
    @Override
    public void onClick(View view) {
        // Only the cancel id is handled here.
        if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * On Create Method
     * @param savedInstanceState   saved Instance State
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.social_media_dialog);
        cancelButton = findViewById(R.id.cancel);
        facebookButton = findViewById(R.id.facebookLogin);
        googleButton = findViewById(R.id.googleLogin);
        emailButton = findViewById(R.id.useEmail);
        // Facebook and Google buttons get their own listeners, each holding this dialog so it can
        // close it or reach its activity.
        facebookButton.a(MainActivity.callbackManager, new FacebookLoginCallback(this));
        googleButton.setOnClickListener(new GoogleSignInClickListener(this));
        cancelButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
    }
}
