// Stand-in for Facebook login's callback manager: activity results by request code (sign-in service, not rebuilt).
package c.b.d;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class l implements c.b.l {

    /** Callbacks registered with this manager, by request code. */
    public final Map<Integer, a_2> b = new HashMap<>();

    /** The process-wide callback for the request code; this stand-in registers none. */
    public static a_2 a(Integer requestCode) {
        return null;
    }

    /** Takes one activity result. */
    public interface a_2 {
        void a(int resultCode, Intent data);
    }
}
