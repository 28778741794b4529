// Stand-in for ExoPlayer's playback controller (player library, not served): its visibility listener.
package c.c.b.a.m;

public final class g_2 {

    private g_2() {
    }

    public interface c_2 {
        /** The controller's visibility: View.VISIBLE or View.GONE. */
        void a(int visibility);
    }
}
