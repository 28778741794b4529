// Stand-in for ExoPlayer's default extractors factory (player library, not served).
package c.c.b.a.f;

public class e_2 {
}
