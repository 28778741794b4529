// Stand-in for ExoPlayer's data source and its factory (player library, not served).
package c.c.b.a.n;

public interface k {

    interface a_2 {
    }
}
