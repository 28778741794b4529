// Stand-in for Google Sign-In's table from implementation kind to sign-in intent (sign-in service, not rebuilt).
package c.c.b.d.b.a.a;

public final class h {

    /**
     * Indexed by the client's c() minus one: 1 is the fallback intent, 2 the default one, anything
     * else the no-implementation intent.
     */
    public static final int[] a = {1, 2, 3};

    private h() {
    }
}
