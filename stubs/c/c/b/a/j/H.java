// Stand-in for ExoPlayer's track group array (player library, not served).
package c.c.b.a.j;

public final class H {
}
