/*
 * Keeps the signed-in user and the device id in their own tables through JalangoTV.database. Both
 * save methods delete every row of their table before inserting, so after a successful delete and
 * insert the table holds only the new record. Readers take the first row: hasUser counts rows, and
 * the two column getters return one named column, trimmed. RegisterTask calls saveUser, then
 * hasUser and getUserColumn(userPicColumn) to decide whether to load the profile picture.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.lorvalor.jalangotv.JalangoTV;

/*
    Class for User Table
 */
public class UserTable {

    public Cursor cursor;
    public Cursor secondaryCursor;
    public int count = 0;

    /**
     * apiToken comes before accessToken. user_username and user_location are not set, so they stay
     * NULL in the new row.
     */
    public void saveUser(String id,String name,String email,String phone,String picture,String apiToken,String accessToken){
        try {
            // A failed delete is ignored, so the insert still runs and the old row may remain next
            // to the new one.
            JalangoTV.database.delete(AppDatabaseHelper.usersTable, null, null);
        }catch (SQLException e){}
        ContentValues values = new ContentValues();
        values.put(AppDatabaseHelper.userIdColumn,id);
        values.put(AppDatabaseHelper.userNameColumn,name);
        values.put(AppDatabaseHelper.userEmailColumn,email);
        values.put(AppDatabaseHelper.userPhoneColumn,phone);
        values.put(AppDatabaseHelper.userPicColumn,picture);
        values.put(AppDatabaseHelper.userApiTokenColumn,apiToken);
        values.put(AppDatabaseHelper.userAccessTokenColumn,accessToken);

        //insert into the user table
        try {
            JalangoTV.database.insert(AppDatabaseHelper.usersTable, null, values);
        }catch (SQLException e){
            Log.d("SQL_ERROR_USER",e.getMessage());
        }
    }

    public void saveDeviceId(String deviceId){
        //delete all the old records in the table
        try {
            // Same delete-then-insert order as saveUser, so only the latest device id is kept.
            JalangoTV.database.delete(AppDatabaseHelper.deviceTable, null, null);
        }catch (SQLException e){}

        ContentValues values = new ContentValues();

        values.put(AppDatabaseHelper.deviceIdColumn,deviceId);

        try {
            JalangoTV.database.insert(AppDatabaseHelper.deviceTable, null, values);
        }catch (SQLException e){
            Log.d("SQL_ERROR_USER",e.getMessage());
        }
    }

    public boolean hasUser(){
        cursor = null;
        try {
            // Every column is selected, but only the row count decides the result; count keeps
            // that number afterwards.
            cursor =JalangoTV.database.rawQuery("SELECT * FROM "+AppDatabaseHelper.usersTable,null);
            cursor.moveToFirst();
            //set the total no of rows or results found
            count = cursor.getCount();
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

    public String getDeviceColumn(String column){
        try{
            // The column name is concatenated into the SQL, so it must be a real column such as
            // AppDatabaseHelper.deviceIdColumn. With no row this returns null, unlike
            // getUserColumn, which returns "".
            secondaryCursor =JalangoTV.database.rawQuery("SELECT "+column+" FROM "+AppDatabaseHelper.deviceTable,null);
            if (secondaryCursor.moveToFirst())
                return secondaryCursor.getString(0).trim();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (secondaryCursor != null) secondaryCursor.close();
        }
        return null;
    }

    public String getUserColumn(String column){
        String result = "";
        try{
            // If the column holds NULL, for example user_pic saved as null, trim throws, the catch
            // logs it and "" is returned. This is why RegisterTask can call isEmpty on the result
            // without a null check.
            secondaryCursor = JalangoTV.database.rawQuery("SELECT "+column+" FROM "+AppDatabaseHelper.usersTable,null);
            if (secondaryCursor.moveToFirst()){
                result =  secondaryCursor.getString(0).trim();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (secondaryCursor != null) secondaryCursor.close();
        }
        //if no data was found return empty String
        return result;
    }


}
