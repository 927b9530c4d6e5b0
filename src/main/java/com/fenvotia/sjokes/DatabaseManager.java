/*
 * Reads and writes the bundled SQLite database through VersionedDatabaseHelper and returns rows as
 * strings joined with "###", which adapters split again. open() makes sure the asset database has
 * been copied and is at the current version, and openReadable() opens a connection. The list
 * queries return null, not an empty array, when no row matches. The columns, selection and
 * selectionArgs fields are overwritten by each query rather than kept per call.
 */
package com.fenvotia.sjokes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    protected static final String TAG = "DataAdapter";
    final String itemsTable = "a_items";
    final String categoryTable = "a_category";
    /**
     * Scratch query parts that are reassigned by every method that uses them.
     */
    String[] columns = null;
    String selection = null;
    String[] selectionArgs = null;
    private final Context context;
    private VersionedDatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context context) {
        this.context = context;
        helper = new VersionedDatabaseHelper(context);
    }

    /**
     * Copies or refreshes the asset database as needed, without keeping a connection open.
     */
    public DatabaseManager open() {
        helper.createDatabase();
        return this;
    }

    public void updateSaved(String itemId, String saved) {
        SQLiteDatabase db;
        ContentValues cv;

        // Places the item after every existing savedorder: if the largest value is 7, this item
        // gets 8, so getSavedItems lists it last.
        int order = Integer.parseInt(getMaxSavedOrder()) + 1;

        db = helper.getWritableDatabase();
        cv = new ContentValues();
        selectionArgs = new String[]{itemId};
        cv.put("saved", saved);
        cv.put("savedorder", String.valueOf(order));
        // Only the row with the matching item_id changes, and the connection is closed afterwards.
        db.update("a_items", cv, "item_id=?", selectionArgs);
        db.close();
    }

    public String[] searchItems(String key) {
        String[] hasil = null;

        SQLiteDatabase db = helper.getWritableDatabase();

        // The key is wrapped in % wildcards and passed as a bound argument, so "cat" matches any
        // text containing it. At most 2000 rows are returned.
        String selectQuery = "SELECT  item_id,saved,item_txt FROM a_items WHERE item_txt like ? LIMIT 2000;";
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + key + "%"});
        if (c.moveToFirst()) {
            hasil = new String[c.getCount()];

            int i = 0;
            do {
                // Each record has the form "item_id###saved###item_txt", the layout that both item
                // adapters split.
                String data = c.getString(0) + "###" + c.getString(1) + "###" + c.getString(2);

                hasil[i] = data;
                i++;
            } while (c.moveToNext());
        }
        c.close();
        return hasil;
    }

    public DatabaseManager openReadable() {
        try {
            // Opens the file directly, closes the helper, and then takes a readable connection
            // from the helper, keeping it in the database field.
            helper.openDatabase();
            helper.close();
            database = helper.getReadableDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        return this;
    }

    public String getCategory(String cat_id) {
        // Round-trips the id through int to normalise it, so "07" becomes "7". A non-numeric id
        // throws NumberFormatException.
        int catId = Integer.parseInt(cat_id);
        cat_id = String.valueOf(catId);
        String hasil = "";
        columns = new String[]{
                "cat_name",
                "count_items"
        };
        SQLiteDatabase db = helper.getWritableDatabase();

        selection = "cat_id=?";
        selectionArgs = new String[]{cat_id};
        Cursor c = db.query(categoryTable, columns, selection, selectionArgs, null, null, null);
        if (c.moveToFirst()) {
            String cat_name = c.getString(0);
            String count_items = c.getString(1);
            // The result is "cat_name###count_items", or "" if no category has this id.
            hasil = cat_name + "###" + count_items;
        }
        c.close();
        return hasil;
    }

    public void close() {
        helper.close();
    }

    public String[] getItemsByCategory(String cat_id) {
        int catId = Integer.parseInt(cat_id);
        cat_id = String.valueOf(catId);

        SQLiteDatabase db;
        String[] hasil = null;
        columns = new String[]{
                "item_id",
                "saved",
                "item_txt"
        };
        db = helper.getWritableDatabase();

        selection = "cat_id=?";
        selectionArgs = new String[]{cat_id};
        Cursor c = db.query(itemsTable, columns, selection, selectionArgs, null, null, null);
        if (c.moveToFirst()) {
            hasil = new String[c.getCount()];
            int i = 0;
            do {
                String data = c.getString(0) + "###" + c.getString(1) + "###" + c.getString(2);
                hasil[i] = data;
                i++;
            } while (c.moveToNext());
        }
        c.close();
        return hasil;
    }

    public void insertItem(String text) {
        SQLiteDatabase db;
        ContentValues cv;

        // The new id is one past the current largest: if the largest item_id is 120, the new note
        // gets 121.
        int id = Integer.valueOf(getMaxItemId()) + 1;
        db = helper.getWritableDatabase();
        cv = new ContentValues();
        cv.put("item_id", id);
        cv.put("item_txt", text);
        // Inserted text always goes into category 34, marked unsaved, with savedorder 0.
        cv.put("cat_id", 34);
        cv.put("saved", 0);
        cv.put("savedorder", 0);
        db.insert("a_items", null, cv);
        db.close();

    }

    public String[] getCategories() {

        String[] hasil = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + categoryTable;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            hasil = new String[c.getCount()];
            int i = 0;
            do {
                String cat_id = c.getString(0);
                String cat_name = c.getString(1);

                String data = cat_id + "###" + cat_name;
                hasil[i] = data;
                i++;
            } while (c.moveToNext());
        }
        c.close();
        return hasil;
    }

    public String getMaxSavedOrder() {
        String id = "0";
        SQLiteDatabase db = helper.getWritableDatabase();
        // The aggregate is read as a string from the single result row.
        String selectQuery = "SELECT MAX(savedorder) FROM a_items";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            id = c.getString(0);
        }
        c.close();
        return id;
    }

    public void deleteItem(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // This connection is left open here; it is released through close().
        db.delete("a_items", "item_id=?", new String[]{id});

    }

    public String getMaxItemId() {
        String id = "0";
        SQLiteDatabase db = helper.getWritableDatabase();
        String selectQuery = "SELECT MAX(item_id) FROM a_items";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            id = c.getString(0);
        }
        c.close();
        return id;
    }

    public String[] getSavedItems() {
        SQLiteDatabase db;
        String[] hasil = null;
        db = helper.getWritableDatabase();
        // Returns only rows with saved=1, ordered by the savedorder that updateSaved assigns, so
        // the earliest-saved items come first.
        String selectQuery = "SELECT item_id, saved, item_txt FROM a_items WHERE saved=1 ORDER BY savedorder";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            hasil = new String[c.getCount()];
            int i = 0;
            do {
                String data = c.getString(0) + "###" + c.getString(1) + "###" + c.getString(2);
                hasil[i] = data;
                i++;
            } while (c.moveToNext());
        }
        c.close();
        return hasil;
    }

}
