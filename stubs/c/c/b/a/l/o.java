// Stand-in for ExoPlayer's track selection array (player library, not served).
package c.c.b.a.l;

public final class o {
}
