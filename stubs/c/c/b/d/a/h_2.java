// Stand-in for the interstitial ad (ad service, not rebuilt): never filled, shows nothing.
package c.c.b.d.a;

import android.content.Context;

public class h_2 {

    public final Presenter a = new Presenter();

    public h_2(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
    }

    /** Loads an ad; none is ever filled. */
    public void a(d_2 request) {
    }

    public static final class Presenter {
        /** Shows the ad: there is none. */
        public void b() {
        }
    }
}
