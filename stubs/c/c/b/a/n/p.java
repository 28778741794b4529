// Stand-in for ExoPlayer's bandwidth meter (player library, not served): measures nothing.
package c.c.b.a.n;

import android.content.Context;
import android.util.SparseArray;

import c.c.b.a.o.e_2;

public class p {

    public p(Context context, SparseArray<Long> initialBitrateEstimates, int slidingWindowMaxWeight,
            e_2 clock, boolean resetOnNetworkTypeChange) {
    }
}
