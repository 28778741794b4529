// Stand-in for ExoPlayer's default data source factory (player library, not served): opens nothing.
package c.c.b.a.n;

import android.content.Context;

public class r implements k.a_2 {

    public r(Context context, String userAgent) {
    }
}
