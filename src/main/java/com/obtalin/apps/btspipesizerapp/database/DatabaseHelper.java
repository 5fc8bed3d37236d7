/*
 * Keeps the app's SQLite database as a file in the app's data directory, filled from a packaged
 * asset of the same name. createDatabaseIfNeeded decides whether the file is usable by counting
 * its tables. If not, it creates the file through the helper, defines the schema, and then
 * overwrites the file with the asset copy. The static table and column names let the repository
 * build its queries. Connections opened by the helper get foreign keys on and write-ahead logging
 * off, while openDatabase keeps a separate raw connection in the database field, which close
 * releases along with the helper's own.
 */
package com.obtalin.apps.btspipesizerapp.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String constantNameColumn = "CONSTANT_NAME";
    public static String constantValueColumn = "CONSTANT_VALUE";
    /**
     * Static, so every instance shares it and each constructor resets it; it stays empty until the
     * first helper is built.
     */
    private static String databasePath = "";
    private static String databaseName = "dbBTSPipeSizerApp.sqlite";
    static String settingsTable = "TBL_SETTINGS";
    static String constantsTable = "TBL_CONSTANTS";
    static String consumerControllerTable = "TBL_CONSUMER_CONTROLLER";
    static String consumerSfuTable = "TBL_CONSUMER_SFU";
    static String consumerTypeTable = "TBL_CONSUMER_TYPE";
    static String sfuToGpmTable = "TBL_SFU_TO_GPM";

    public static String languageColumn = "LANGUAGE";
    public static String measureUnitColumn = "MEASURE_UNIT";
    public static String firstRunColumn = "FIRST_RUN";
    public static String controllerNameColumn = "CONTROLLER_NAME";
    public static String controllerNameEnColumn = "CONTROLLER_NAME_EN";
    public static String consumerNameColumn = "CONSUMER_NAME";
    public static String consumerNameEnColumn = "CONSUMER_NAME_EN";
    public static String consumerTypeColumn = "CONSUMER_TYPE";
    public static String controllerTypeColumn = "CONTROLLER_TYPE";
    public static String sfuColdColumn = "SFU_COLD";
    public static String sfuHotColumn = "SFU_HOT";
    public static String sfuTotalColumn = "SFU_TOTAL";
    public static String typeColumn = "TYPE";
    public static String typeEnColumn = "TYPE_EN";
    public static String sfuValueColumn = "SFU_VALUE";
    public static String gpmValueColumn = "GPM_VALUE";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 2);
        ApplicationInfo info = context.getApplicationInfo();
        // Built from the app's data directory, so the raw opens and the asset copy reach the same
        // file by full path.
        databasePath = info.dataDir + "/databases/";
        this.context = context;
    }

    private void copyDatabaseFromAssets() throws IOException {
        String filename = databasePath + databaseName;
        // Both streams are closed whether or not the copy fails.
        try (InputStream input = context.getAssets().open(databaseName);
             OutputStream output = new FileOutputStream(filename)) {
            // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        }
    }

    public boolean databaseExists() {
        boolean exists = false;
        try {
            // Opening the file for reading is the existence test; FileNotFoundException or any
            // other IOException leaves exists false and prints the stack trace.
            FileInputStream filein = new FileInputStream(databasePath + databaseName);
            exists = true;
            filein.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }

    public void createDatabaseIfNeeded() throws IOException {
        // A file that exists but holds fewer than two tables is treated as not ready and is
        // rebuilt from the asset.
        boolean databaseReady = databaseExists();
        if (databaseReady) {
            database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                    SQLiteDatabase.CREATE_IF_NECESSARY);
            Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            databaseReady = tables.getCount() >= 2;
            // Only the count was needed, so the cursor and this connection are released.
            tables.close();
            database.close();
        }
        if (!databaseReady) {
            // Opening and then closing through the helper makes it create the file at this path,
            // if it is absent, before the raw connection below opens it.
            getWritableDatabase();
            close();
            try {
                // This raw connection bypasses the helper, so onConfigure and onOpen do not run
                // for it.
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);

                // Create Tables using SQL create query
                database.execSQL(" CREATE TABLE " + settingsTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        languageColumn + " TEXT, " + measureUnitColumn + " TEXT, " + firstRunColumn + " TEXT," + consumerTypeColumn +" INTEGER," +
                        "FOREIGN KEY (" + consumerTypeColumn + ") REFERENCES " + consumerTypeTable + "( ID ) ON DELETE CASCADE" + ");");

                database.execSQL(" CREATE TABLE " + constantsTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        constantNameColumn + " TEXT, " + constantValueColumn + " DOUBLE);");

                database.execSQL(" CREATE TABLE " + consumerControllerTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        controllerNameColumn + " TEXT, " + controllerNameEnColumn + " TEXT);");

                database.execSQL(" CREATE TABLE " + consumerSfuTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        consumerNameColumn + " TEXT, " + consumerNameEnColumn + " TEXT, " +
                        consumerTypeColumn + " INTEGER, " + controllerTypeColumn + " INTEGER, " +
                        sfuColdColumn + " DOUBLE, " + sfuHotColumn + " DOUBLE, " + sfuTotalColumn + " DOUBLE," +
                        "FOREIGN KEY (" + consumerTypeColumn + ") REFERENCES " + consumerTypeTable + "( ID ) ON DELETE CASCADE," +
                        "FOREIGN KEY (" + controllerTypeColumn + ") REFERENCES " + consumerControllerTable + "( ID ) ON DELETE CASCADE" + ");");

                database.execSQL(" CREATE TABLE " + consumerTypeTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        typeColumn + " TEXT, " + typeEnColumn + " TEXT);");

                database.execSQL(" CREATE TABLE " + sfuToGpmTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        sfuValueColumn + " TEXT, " + gpmValueColumn + " TEXT);");

                // FileOutputStream truncates and rewrites the file at the same path, so the
                // asset's contents replace the tables created above. The connection is closed
                // first, so none of its pages or journal outlive the copy.
                database.close();
                copyDatabaseFromAssets();
            } catch (IOException exception) {
                // Any IOException from opening the asset or writing the file becomes an unchecked
                // Error.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Keeps the raw connection in the field so the overriding close releases it; the helper's own
     * connection is opened separately by getWritableDatabase.
     */
    boolean openDatabase() {
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    /**
     * Closes the raw connection first, then lets the superclass close the connection the helper
     * manages.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs for each connection the helper opens, before onCreate or onOpen, so the ON DELETE
        // CASCADE clauses take effect on those connections.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps the rollback journal instead of WAL, so writes go to the main file rather than to
        // a separate -wal file.
        db.disableWriteAheadLogging();
    }

}
