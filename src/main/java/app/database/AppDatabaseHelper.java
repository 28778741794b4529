/*
 * Defines the SQLite schema for the users, FCM token and device id tables and supplies one shared
 * open helper for them. getInstance builds the helper lazily from the application context and
 * returns the same object afterwards. When the database file is first created, onCreate runs the
 * three CREATE TABLE statements. onUpgrade does nothing, so raising version leaves existing tables
 * as they are. UserTable and FcmTable build their queries from the table and column name fields
 * here.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public static String databaseName = "jtv.db";
    /**
     * Passed to SQLiteOpenHelper; raising it triggers the empty onUpgrade rather than onCreate.
     */
    public static int version = 1;

    //Table Names
    public static String usersTable = "tbl_users";
    public static String fcmTable ="tbl_fcm";
    public static String deviceTable ="tbl_device";

    //Table Columns
    public static String userIdColumn="user_id";
    public static String userPhoneColumn="user_phone";
    public static String userNameColumn="user_name";
    public static String userUsernameColumn="user_username";
    public static String userEmailColumn="user_email";
    public static String userLocationColumn="user_location";
    public static String userPicColumn="user_pic";
    public static String userAccessTokenColumn = "user_access_token";
    public static String userApiTokenColumn = "user_api_token";

    public static String tokenColumn = "token";
    public static String statusColumn = "status";
    public static String deviceIdColumn = "device_id";

    /**
     * app_user_id is the local key. user_id holds the server's id as TEXT, so RegisterTask
     * converts it with Integer.toString before saveUser.
     */
    public static String usersSql = "CREATE TABLE "+usersTable+" (app_user_id INTEGER PRIMARY KEY AUTOINCREMENT , "+userNameColumn+" TEXT , "
            +userUsernameColumn+" TEXT , "+userPhoneColumn+" TEXT , "+userEmailColumn+" TEXT , "+userIdColumn+" TEXT , "
            +userLocationColumn+" TEXT , "+userPicColumn+" TEXT , "+userAccessTokenColumn+" TEXT , "+userApiTokenColumn+" TEXT )";

    /**
     * status is TEXT, so FcmTable.hasActiveToken has to match the string '1'.
     */
    public static String fcmSql ="CREATE TABLE "+fcmTable+" (app_fcm_id INTEGER PRIMARY KEY AUTOINCREMENT , "+tokenColumn+" TEXT  , "
    +statusColumn+" TEXT )";

    public static String deviceSql ="CREATE TABLE "+deviceTable+" (app_device_id INTEGER PRIMARY KEY AUTOINCREMENT , "+deviceIdColumn+" TEXT )";

    //Shared helper instance
    public static AppDatabaseHelper instance;

    public AppDatabaseHelper(Context context){
        super(context,databaseName,null,version);
    }

    /**
     * Synchronized so two threads cannot each create a helper. The application context keeps the
     * cached helper from holding the caller's Activity.
     */
    public static synchronized AppDatabaseHelper getInstance(Context context){
        if(instance==null){
            instance = new AppDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            Log.d("CREATE_DATABASE","CREATED");
            // All three statements share one try, so a failure stops the later tables from being
            // created and is only logged.
            try {
                db.execSQL(usersSql);
                db.execSQL(fcmSql);
                db.execSQL(deviceSql);
            }catch (SQLException e){
                Log.d("SQL_ERROR_ONCREATE",e.getMessage().toString());
            }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
