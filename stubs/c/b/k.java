// Stand-in for Facebook login's error (sign-in service, not rebuilt).
package c.b;

public class k extends RuntimeException {

    public k(String message) {
        super(message);
    }
}
