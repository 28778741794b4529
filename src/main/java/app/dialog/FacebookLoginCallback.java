package app.dialog;

import c.b.e.L;
import c.b.r;

/**
 * Class to handle Facebook Login Callback
 */

public class FacebookLoginCallback implements r<L> {


    /**
     * Dialog that registered this callback with its Facebook login button.
     */
    public final SocialLoginDialog socialDialog;

    /**
     * Constructor
     */
    public FacebookLoginCallback(SocialLoginDialog dialog) {
        socialDialog = dialog;
    }
}
