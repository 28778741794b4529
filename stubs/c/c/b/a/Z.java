// Stand-in for ExoPlayer's timeline (player library, not served).
package c.c.b.a;

public final class Z {
}
