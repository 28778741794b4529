// Stand-in for ExoPlayer's player (player library, not served): keeps its state and reports it; plays nothing, opens no connection.
package c.c.b.a;

import android.os.Handler;
import android.os.Looper;

import c.c.b.a.j.v;

import java.util.concurrent.CopyOnWriteArrayList;

public class X extends n_2 {

    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;

    /** The player's state and listeners. */
    public final Core c_4 = new Core();

    /** Checks that the player is used on the main thread. */
    public void f() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** Prepares the source from its start: buffering, then ready. */
    public void a(v mediaSource) {
        if (c_4.released) {
            return;
        }
        c_4.mediaSource = mediaSource;
        c_4.positionMs = 0;
        load();
    }

    /** Sets play-when-ready. */
    public void b(boolean playWhenReady) {
        if (c_4.released || c_4.playWhenReady == playWhenReady) {
            return;
        }
        c_4.playWhenReady = playWhenReady;
        report();
    }

    /** Seeks; a prepared player buffers, then is ready again. */
    public void a(long positionMs) {
        if (c_4.released) {
            return;
        }
        c_4.positionMs = Math.max(0, positionMs);
        if (c_4.mediaSource != null && c_4.playbackState != STATE_IDLE) {
            load();
        }
    }

    /** Stops; with reset the source and position are dropped. */
    public void c(boolean reset) {
        if (c_4.released) {
            return;
        }
        c_4.playbackState = STATE_IDLE;
        if (reset) {
            c_4.mediaSource = null;
            c_4.positionMs = 0;
        }
        report();
    }

    /** Releases the player; it reports nothing more. A second call does nothing. */
    public void d() {
        c_4.released = true;
        c_4.playbackState = STATE_IDLE;
    }

    /** The playback state: 1 idle, 2 buffering, 3 ready. */
    public int D() {
        return c_4.playbackState;
    }

    private void load() {
        c_4.playbackState = STATE_BUFFERING;
        report();
        final v source = c_4.mediaSource;
        post(new Runnable() {
            @Override
            public void run() {
                if (!c_4.released && c_4.playbackState == STATE_BUFFERING && c_4.mediaSource == source) {
                    c_4.playbackState = STATE_READY;
                    report();
                }
            }
        });
    }

    /** Tells the listeners the current state, in order, on the main thread. */
    private void report() {
        final boolean playWhenReady = c_4.playWhenReady;
        final int state = c_4.playbackState;
        post(new Runnable() {
            @Override
            public void run() {
                if (c_4.released) {
                    return;
                }
                for (a_2 holder : c_4.h) {
                    holder.a.a(playWhenReady, state);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Core {
        /** The listeners. */
        public final CopyOnWriteArrayList<a_2> h = new CopyOnWriteArrayList<>();
        private v mediaSource;
        private boolean playWhenReady;
        private int playbackState = STATE_IDLE;
        private long positionMs;
        private boolean released;

        public long getCurrentPosition() {
            return positionMs;
        }
    }
}
