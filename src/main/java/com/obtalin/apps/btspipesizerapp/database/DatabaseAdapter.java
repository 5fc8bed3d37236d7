/*
 * Wraps DatabaseHelper so callers prepare the database file once with createDatabase, then open
 * and close it around each use. open leaves the helper's writable connection in the public
 * database field, which stays usable only until close. close releases both the helper's raw
 * connection and its writable connection.
 */
package com.obtalin.apps.btspipesizerapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DatabaseAdapter {
    private final Context     context;
    public DatabaseHelper     helper;
    public SQLiteDatabase     database;

    public DatabaseAdapter (Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    public void close() {
        helper.close();
    }

    /**
     * Returns this so it can be chained after construction; an IOException is turned into an
     * Error, so callers handle no checked exception.
     */
    public DatabaseAdapter createDatabase() {
        try {
            helper.createDatabaseIfNeeded();
        }
        catch (IOException e) {
            Log.e("DataAdapter", e.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public DatabaseAdapter open() {
        try {
            helper.openDatabase();
            database = helper.getWritableDatabase();
        }
        catch (SQLException e) {
            Log.e("DataAdapter", "open >>" + e.toString());
            throw e;
        }
        return this;
    }
}
