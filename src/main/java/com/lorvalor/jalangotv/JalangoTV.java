/*
 * Serves as the Application class. In onCreate it opens the database and fills static fields with
 * shared helpers: tables, validator, network checker and utils. It also exposes itself through
 * getInstance. The Volley RequestQueue and the ImageLoader that depends on it are created lazily
 * on first request and then reused.
 */
package com.lorvalor.jalangotv;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.database.DatabaseManager;
import app.database.FcmTable;
import app.database.UserTable;
import app.util.AppUtils;
import app.util.BitmapMemoryCache;
import app.util.FieldValidator;
import app.util.NetworkChecker;

public class JalangoTV extends Application {

    /**
     * Set only at the end of onCreate. Before that, getInstance() returns null.
     */
    public static JalangoTV instance;
    public RequestQueue requestQueue;

    public ImageLoader imageLoader;

    public static DatabaseManager databaseManager;
    public static SQLiteDatabase database;
    public static UserTable userTable;
    public static FcmTable fcmTable;
    public static FieldValidator fieldValidator;
    public static NetworkChecker networkChecker;
    public static AppUtils utils;

    public static synchronized JalangoTV getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            // getRequestQueue() runs first so the queue exists before the loader is built. The
            // loader and its memory cache are created once and shared by every caller.
            imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        }
        return imageLoader;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded during startup.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context, so the queue keeps no reference to an Activity.
            requestQueue = Volley.newRequestQueue(
                    getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("APP_START", "START");
        databaseManager = DatabaseManager.getInstance(getApplicationContext());
        // Opens or creates the database once at startup and keeps it in a static field for shared
        // use.
        database = databaseManager.getWritableDatabase();
        userTable = new UserTable();
        fcmTable = new FcmTable();
                fieldValidator = new FieldValidator();
        utils = new AppUtils(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());
        // Assigned last, after every helper is built. Code such as ArticleAdapter that calls
        // getInstance() therefore sees either null or a fully set-up application.
        instance = this;
    }
}
