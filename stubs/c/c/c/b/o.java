// Stand-in for Firebase Auth's user (sign-in service, not rebuilt).
package c.c.c.b;

public abstract class o {
}
