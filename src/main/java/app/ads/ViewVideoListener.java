/*
 * Implements g_2.c_2 so that the state passed to a(int) controls the ViewVideo back button: state
 * 0 shows it and any other value hides it.
 */
package app.ads;

import android.view.View;

import c.c.b.a.m.g_2;

import com.lorvalor.jalangotv.videos.ViewVideo;

public class ViewVideoListener implements g_2.c_2 {

    public final ViewVideo video;


    public ViewVideoListener(ViewVideo video) {
        this.video = video;
    }

    @Override
    public void a(int state) {
        if (state == 0) {
            video.backButton.setVisibility(View.VISIBLE);
        } else {
            video.backButton.setVisibility(View.GONE);
        }
    }

}
