// Stand-in for Firebase Auth's sign-in result (sign-in service, not rebuilt).
package c.c.c.b;

public final class c_2 {
}
