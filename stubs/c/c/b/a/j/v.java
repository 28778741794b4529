// Stand-in for ExoPlayer's media source (player library, not served).
package c.c.b.a.j;

public interface v {
}
