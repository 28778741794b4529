/*
 * Provides number formatting for counts, path lookup for a content Uri, and a per-install id kept
 * in SharedPreferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.UUID;

public class AppUtils {

    /**
     * The context argument is not stored. The instance methods take their own context.
     */
    public AppUtils(Context applicationContext) {
    }

    /**
     * FUNCTION FOR FORMATTING LIKES, VIEWS FOR DISPLAY ie 5000===> 5,000
     */
    public static String formatNumber(String number) {
        // Strings of two characters or fewer come back unchanged, even if they are not numeric.
        // Longer ones are parsed as a double and grouped. For example, "5000" gives "5,000",
        // "1234.56" is rounded to "1,235", and "abc" gives "0". A null argument throws.
        if (number.length() > 2) {
            DecimalFormat decim = new DecimalFormat("#,###");
            try {
                number = decim.format(Double.parseDouble(number));
            } catch (Exception e) {
                number = "0";
            }
        }
        return number;
    }

    /**
     * Returns the DATA column of the first row for the Uri, or null on any failure. A null cursor,
     * a missing column or an empty result each throw inside the try and end in the catch.
     */
    public String getFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            Log.d("FILES_ERROR", e.getMessage());
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * The id is stored under the key PREF_UNIQUE_ID in the preferences file of the same name. The
     * first call creates a random UUID, and later calls return the stored value until the app's
     * data is cleared.
     */
    public String getUniqueId(AppCompatActivity context){
        final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
        String uniqueID = null;
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, context.MODE_PRIVATE);
        uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(PREF_UNIQUE_ID, uniqueID);
            // commit() writes synchronously, so the id is on disk before it is returned.
            editor.commit();
        }
        return uniqueID;
    }
}
