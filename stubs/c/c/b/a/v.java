// Stand-in for ExoPlayer's playback error (player library, not served).
package c.c.b.a;

public class v extends Exception {
}
