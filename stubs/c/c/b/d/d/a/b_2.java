// Stand-in for Play services' API exception, a failed status (sign-in service, not rebuilt).
package c.c.b.d.d.a;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {

    public final Status status;

    public b_2(Status status) {
        super(status.statusCode + ": " + status);
        this.status = status;
    }
}
