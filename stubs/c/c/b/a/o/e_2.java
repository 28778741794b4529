// Stand-in for ExoPlayer's clock (player library, not served).
package c.c.b.a.o;

public final class e_2 {

    /** The system clock. */
    public static final e_2 a = new e_2();

    private e_2() {
    }
}
