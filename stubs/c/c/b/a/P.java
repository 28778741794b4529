// Stand-in for ExoPlayer's event listener defaults (player library, not served): they do nothing.
package c.c.b.a;

public final class P {

    private P() {
    }

    public static void a(O.b_2 listener, Z timeline, Object manifest, int reason) {
    }

    public static void b(O.b_2 listener, boolean shuffleModeEnabled) {
    }

    public static void a(O.b_2 listener, int repeatMode) {
    }

    public static void b(O.b_2 listener, int reason) {
    }

    public static void a(O.b_2 listener) {
    }
}
