package com.fenvotia.sjokes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt database shipped in assets as "myanekdot". onCreate and onUpgrade stay empty
 * because the schema comes with the copied file.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper";// Tag for LogCat
    // destination path (location) of our database on device
    private static String databasePath = "";
    /**
     * Asset name and on-device file name are the same string.
     */
    private static String databaseName = "myanekdot";
    private SQLiteDatabase database;
    private final Context context;

    public AssetDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);// database version
        // From API 17 the path comes from the app's data directory. Older devices use the fixed
        // /data/data layout.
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
            // read returns -1 at end of stream, and the loop stops on any value below 1.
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
     * database.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = databaseExists();
        // An existing file is kept as is, so later changes to the asset never reach a device that
        // already has a copy.
        if (dbExist) {
            // do nothing - database already exist
        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getReadableDatabase();
            // getReadableDatabase creates the databases directory and an empty file. Closing right
            // after releases that connection before the file is overwritten.
            this.close();
            try {
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException e) {
                // The IOException is rethrown as an Error, so createDatabase never actually throws
                // the IOException it declares.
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
        // CREATE_IF_NECESSARY makes an empty file when none exists, so true does not mean the
        // asset was copied.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    @Override
    public synchronized void close() {
        // Closes both the directly opened database and any connection the base helper holds.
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
