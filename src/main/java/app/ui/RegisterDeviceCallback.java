/*
 * Handles a finished token request. When task.d() is true, fcmTable.clearTokens() is called first.
 * The value read from field a of Z is then inserted into the fcm table with status "0", and the
 * registerDevice service is started from the activity.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;

import c.c.b.d.j.c_2;
import c.c.b.d.j.g_2;
import c.c.c.f.Z;
import c.c.c.f.a_2;

import app.database.AppDatabaseHelper;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.services.registerDevice;

/**
 * Stores the received device token and starts device registration
 */
public class RegisterDeviceCallback implements c_2<a_2> {

    public final MainActivity activity;

    public RegisterDeviceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g_2<a_2> task) {
        if (!task.d()) {
            // When task.d() is false, nothing is stored and no service starts.
            return;
        }
        a_2 instanceIdResult = task.b();
        String mToken = ((Z) instanceIdResult).a;

        JalangoTV.fcmTable.clearTokens();

        ContentValues cv = new ContentValues();
        cv.put(AppDatabaseHelper.tokenColumn, mToken);
        cv.put(AppDatabaseHelper.statusColumn, "0");

        try {
            // An SQLException from the insert is ignored, and the service starts either way.
            JalangoTV.database.insert(AppDatabaseHelper.fcmTable, null, cv);
        } catch (SQLException ignored) {
        }

        Intent serviceIntent = new Intent(this.activity, registerDevice.class);

        activity.startService(serviceIntent);


    }
}
