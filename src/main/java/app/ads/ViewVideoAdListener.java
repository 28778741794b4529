/*
 * Extends b_2 for a ViewVideo screen. The overridden d() makes that screen's bannerAd visible,
 * a(int) writes a debug log line and ignores the code, and the other overrides are empty.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import com.lorvalor.jalangotv.videos.ViewVideo;

/**
 * THIS CLASS HANDLES ALL ACTIONS RELATED TO ADS
 */

public class ViewVideoAdListener extends c.c.b.d.a.b_2 {

    /**
     * Held so that d() can reach this screen's banner view.
     */
    public final ViewVideo video;

    public ViewVideoAdListener(ViewVideo viewVideo) {
        this.video = viewVideo;

    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void a(int errorCode) {
        Log.d("ADMOD", "FAIL");

    }

    @Override
    public void d() {
        video.bannerAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void e() {
    }

}
