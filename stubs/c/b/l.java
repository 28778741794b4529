// Stand-in for Facebook login's callback manager (sign-in service, not rebuilt).
package c.b;

public interface l {
}
