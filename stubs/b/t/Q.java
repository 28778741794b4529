// Stand-in for Play services' preconditions and helpers, and the player factory (sign-in service and player library, not served).
package b.t;

import android.content.Context;
import android.text.TextUtils;

import c.c.b.a.X;

import com.google.android.gms.common.api.Status;

public final class Q {

    private Q() {
    }

    /** The exception for a failed status. */
    public static c.c.b.d.d.a.b_2 a(Status status) {
        return new c.c.b.d.d.a.b_2(status);
    }

    /** Checks that the string is neither null nor empty. */
    public static String d(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** Checks an argument. */
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** Checks that the reference is not null. */
    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** A new player. */
    public static X h(Context context) {
        return new X();
    }
}
