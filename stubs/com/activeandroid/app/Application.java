// Working replacement for ActiveAndroid's Application: named in the manifest, it opens the app's SQLite database for Model and the queries.
package com.activeandroid.app;

import android.database.sqlite.SQLiteDatabase;

public class Application extends android.app.Application {
    private static SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // The name is fixed here; ActiveAndroid reads it from the manifest, with this as the
        // default.
        database = openOrCreateDatabase("Application.db", MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
