// Stand-in for the ads banner view (ad service, not rebuilt): every load is answered with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.b.d.a.b_2;
import c.c.b.d.a.d_2;

public class AdView extends FrameLayout {

    private static final int ERROR_CODE_NO_FILL = 3;

    private b_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(b_2 adListener) {
        listener = adListener;
    }

    /** Loads an ad: the listener set by then hears that none was filled. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
