// Stand-in for ExoPlayer's extractor media source (player library, not served): keeps the Uri, loads nothing.
package c.c.b.a.j;

import android.net.Uri;
import android.os.Handler;

import c.c.b.a.f.e_2;
import c.c.b.a.n.k;

public class s implements v {

    private final Uri uri;

    public s(Uri uri, k.a_2 dataSourceFactory, e_2 extractorsFactory, Handler eventHandler,
            Object eventListener) {
        this.uri = uri;
    }
}
