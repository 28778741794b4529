/*
 * Keeps one lazily created manager around the shared AppDatabaseHelper and hands out its writable
 * database.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {

    public  SQLiteDatabase database;

    public static DatabaseManager instance;

    public  SQLiteOpenHelper helper;

    public DatabaseManager(Context context){
        if(helper==null){
            helper = AppDatabaseHelper.getInstance(context);
        }
    }

    public static synchronized DatabaseManager getInstance(Context context){
        if(instance==null){
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each call asks the helper again and overwrites database with the returned handle.
     */
    public SQLiteDatabase getWritableDatabase(){
        database = helper.getWritableDatabase();
        return database;
    }

}
