// Stand-in for the ads request and its builder (ad service, not rebuilt).
package c.c.b.d.a;

public final class d_2 {

    private d_2() {
    }

    public static final class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
