// Stand-in for Facebook login's result callback (sign-in service, not rebuilt).
package c.b;

public interface r<RESULT> {

    /** Success. */
    void a(RESULT result);

    /** Cancelled. */
    void a();

    /** Failed. */
    void a(k error);
}
