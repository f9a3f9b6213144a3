/*
 * Stores favorite tracks in a SQLite database named favorite, at version 1, which holds one table
 * of the same name. Rows are written by insertSong and found or removed by their SONG_URL column.
 * Callers get raw Cursors whose column order follows the CREATE TABLE statement: ID, SONG_NAME,
 * SONG_PICTURE, SONG_URL.
 */
package com.calriria.sgm.wallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper {

    public FavoriteDbHelper(Context context) {
        super(context, "favorite", null, 1);
    }

    public boolean insertSong(String name, String picture, String url) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SONG_NAME", name);
        values.put("SONG_PICTURE", picture);
        values.put("SONG_URL", url);
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written; no
        // constraint keeps the same url from being stored twice.
        return (db.insert("favorite", null, values) != -1);
    }

    public Cursor queryAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns an open Cursor over every row; the caller reads it and owns it from here on.
        return db.rawQuery("SELECT * FROM favorite", null);
    }

    public Cursor queryByUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM favorite WHERE SONG_URL = ?";
        return db.rawQuery(query, new String[]{String.valueOf(url)});
    }

    public void deleteByUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM favorite WHERE SONG_URL = ?";
        // Removes every row with this SONG_URL, duplicates included; String.valueOf turns a null
        // url into the text null.
        db.execSQL(query, new Object[]{String.valueOf(url)});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String query = "CREATE TABLE favorite (ID INTEGER PRIMARY KEY AUTOINCREMENT, SONG_NAME TEXT, SONG_PICTURE TEXT, SONG_URL TEXT)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        String query = "DROP IF TABLE EXISTS favorite";
        sqLiteDatabase.execSQL(query);
        onCreate(sqLiteDatabase);
    }
}
