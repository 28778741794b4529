/*
 * Manages stored FCM token rows through JalangoTV.database, using the names defined in
 * AppDatabaseHelper. Nothing here inserts rows: tokens can be cleared, have their status changed
 * or be read back, and callers can check for any row marked active. The cursors and count are
 * static, so every instance shares them and they keep the values from the latest call.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.lorvalor.jalangotv.JalangoTV;

public class FcmTable{
    public static Cursor cursor;
    public static Cursor secondaryCursor;
    public static int count = 0;

    public void clearTokens(){
        try {
            JalangoTV.database.delete(AppDatabaseHelper.fcmTable, null, null);
            Log.d("FCM_SQL_DELETE", "SUCCESS");
        }catch (SQLException e){
            Log.d("FCM_SQL_DELETE", e.getMessage());
        }
    }

    public void updateToken(String token,String status){
        ContentValues values = new ContentValues();
        values.put(AppDatabaseHelper.statusColumn,status);
        // The token is bound to the ? placeholder, so its characters are never parsed as SQL. If
        // no row matches, nothing changes and nothing is logged.
        String whereArgs[] ={token};
        //update the status of the matching token
        try {
            JalangoTV.database.update(AppDatabaseHelper.fcmTable, values,AppDatabaseHelper.tokenColumn+"=?",whereArgs);
        }catch (SQLException e){
            Log.d("SQL_ERROR_USER",e.getMessage());
        }

        Log.d("FCM___",token);
    }

    public String getToken(){
        try{
            // Only the first row's token is returned, trimmed. A NULL token makes trim throw,
            // which the empty catch turns into "".
            secondaryCursor =JalangoTV.database.rawQuery("SELECT "+AppDatabaseHelper.tokenColumn+" FROM "+AppDatabaseHelper.fcmTable,null);
            if (secondaryCursor.moveToFirst())
                return secondaryCursor.getString(0).trim();
        }catch (Exception e){
        }finally {
            if (secondaryCursor != null) secondaryCursor.close();
        }

        return "";
    }

    public boolean hasActiveToken(){
        cursor = null;
        try {
            // Compared as text, so a status stored as "1 " or "true" does not count as active.
            cursor =JalangoTV.database.rawQuery("SELECT * FROM "+AppDatabaseHelper.fcmTable+" WHERE "+AppDatabaseHelper.statusColumn+" ='1'",null);
            cursor.moveToFirst();
            //set the total no of rows or results found
            count = cursor.getCount();
            // count stays in the shared static field after the call.
            if(count==0){
                cursor.close();
                return false;
            }else{
                cursor.close();
                return true;
            }
        }catch (SQLException e){
            Log.i("SQL_ERROR",e.getMessage());
            return false;
        }
    }
}
