// Stand-in for Firebase messaging's message (not served).
package c.c.c.j;

import android.os.Bundle;

import java.util.Map;

public class b_2 {

    /** Everything the message carries. */
    public final Bundle a;
    /** Its data, built from a by whoever reads it first. */
    public Map<String, String> b_4;

    public b_2(Bundle bundle) {
        a = bundle;
    }
}
