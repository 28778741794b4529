// Stand-in for ExoPlayer's utilities (player library, not served): the user agent.
package c.c.b.a.o;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class E {

    private E() {
    }

    /** "name/version (Linux;Android release)". */
    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
