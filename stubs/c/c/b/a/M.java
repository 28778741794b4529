// Stand-in for ExoPlayer's playback parameters (player library, not served).
package c.c.b.a;

public final class M {
}
