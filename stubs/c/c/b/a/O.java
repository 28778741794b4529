// Stand-in for ExoPlayer's player and its event listener (player library, not served).
package c.c.b.a;

import c.c.b.a.j.H;
import c.c.b.a.l.o;

public interface O {

    interface b_2 {
        /** Timeline changed. */
        void a(Z timeline, Object manifest, int reason);

        /** Tracks changed. */
        void a(H trackGroups, o trackSelections);

        /** Loading changed. */
        void a(boolean isLoading);

        /** State changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. */
        void a(int repeatMode);

        /** Shuffle mode changed. */
        void b(boolean shuffleModeEnabled);

        /** Playback failed. */
        void a(v error);

        /** Position jumped. */
        void b(int reason);

        /** Playback parameters changed. */
        void a(M playbackParameters);

        /** A seek was processed. */
        void i();
    }
}
