/*
 * Implements g_2.c_2 so that the state passed to a(int) controls the LiveStream back button: state
 * 0 shows it and any other value hides it.
 */
package app.ads;

import android.view.View;

import c.c.b.a.m.g_2;

import com.lorvalor.jalangotv.videos.LiveStream;

public class LiveStreamListener implements g_2.c_2 {

    public final LiveStream liveStream;


    public LiveStreamListener(LiveStream liveStream) {
        this.liveStream = liveStream;
    }

    @Override
    public void a(int state) {
        if (state == 0) {
            liveStream.backButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            liveStream.backButton.setVisibility(View.GONE);
        }
    }

}
