// Stand-in for ExoPlayer's player view (player library, not served): holds the player and a controller that shows and hides.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import c.c.b.a.X;
import c.c.b.a.m.g_2;

public class SimpleExoPlayerView extends FrameLayout {

    private X player;
    private boolean controllerVisible;
    private g_2.c_2 visibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setPlayer(X player) {
        this.player = player;
    }

    public void setControllerVisibilityListener(g_2.c_2 listener) {
        visibilityListener = listener;
    }

    /** Shows the controller. */
    public void f() {
        setControllerVisible(true);
    }

    /** Hides the controller. */
    public void c() {
        setControllerVisible(false);
    }

    /** A tap toggles the controller. */
    @Override
    public boolean performClick() {
        setControllerVisible(!controllerVisible);
        return super.performClick();
    }

    private void setControllerVisible(boolean visible) {
        if (visible == controllerVisible) {
            return;
        }
        controllerVisible = visible;
        if (visibilityListener != null) {
            visibilityListener.a(visible ? View.VISIBLE : View.GONE);
        }
    }
}
