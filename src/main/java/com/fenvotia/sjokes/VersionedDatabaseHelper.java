package com.fenvotia.sjokes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Same asset-copy scheme under the same file name, but a stored database whose version is below 2
 * is deleted and copied again.
 */
public class VersionedDatabaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper";// Tag for LogCat
    // destination path (location) of our database on device
    private static String databasePath = "";
    private static String databaseName = "myanekdot";
    /**
     * The helper opens at version 2, and createDatabase compares stored files against this value.
     */
    private static Integer version = 2;
    private SQLiteDatabase database;
    private final Context context;

    public VersionedDatabaseHelper(Context context) {
        super(context, databaseName, null, version);// database version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.context = context;

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        File dbFile = new File(databasePath + databaseName);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     */
    private void copyDatabase() throws IOException {
        // Open your local db as the input stream
        InputStream openAssetStream = context.getAssets().open(databaseName);
        // Path to the just created empty db
        String outFileName = databasePath + databaseName;
        // Open the empty db as the output stream
        OutputStream openDbStream = new FileOutputStream(outFileName);
        try {
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = openAssetStream.read(buffer)) > 0) {
                openDbStream.write(buffer, 0, length);
            }
            openDbStream.flush();
        } finally {
            // Close the streams, also when a read or write fails
            openDbStream.close();
            openAssetStream.close();
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database. An existing database older than the current version is
     * deleted and copied again.
     */
    public void createDatabase() {
        boolean dbExist = databaseExists();
        if (dbExist) {
            try {
                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                        SQLiteDatabase.OPEN_READWRITE);
                // This reads the version stored in the file. After a copy, the asset's own version
                // is what a later call compares, so an asset below 2 is recopied on every call.
                int storedVersion = checkDB.getVersion();
                checkDB.close();

                if (storedVersion < version) {
                    context.deleteDatabase(databaseName);
                    // Recurses at most once per stale file: once the file is deleted, the second
                    // call takes the copy branch.
                    this.createDatabase();
                }
            } catch (SQLiteException e) {
                // keep the existing database if it can't be opened
            }
        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getReadableDatabase();
            // getReadableDatabase creates the directory and an empty file. Closing releases it
            // before the copy overwrites it.
            this.close();
            try {
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException e) {
                // The IOException becomes an Error, so callers need no checked-exception handling.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Open the database, so we can query it
     *
     * @return true if it's possible to open database locally
     */
    public boolean openDatabase() {
        String path = databasePath + databaseName;
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    @Override
    public synchronized void close() {
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
