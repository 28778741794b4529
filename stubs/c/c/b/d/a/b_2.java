// Stand-in for the ads listener (ad service, not rebuilt).
package c.c.b.d.a;

public abstract class b_2 {

    /** Closed. */
    public void a() {
    }

    /** Left the application. */
    public void c() {
    }

    /** Failed to load, with an error code (3: no fill). */
    public void a(int errorCode) {
    }

    /** Loaded. */
    public void d() {
    }

    /** Opened. */
    public void e() {
    }
}
