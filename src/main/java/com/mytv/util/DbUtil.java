/*
 * Keeps the live channel list in one SQLite table. saveLiveList swaps the whole list inside a
 * transaction, and countLiveList reports how many rows the table holds.
 */
package com.mytv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.live.LiveListStore;

/**
 * The database that the live list is stored in.
 */
public class DbUtil extends SQLiteOpenHelper {

    private static final String TABLE = "livelist";

    public DbUtil(Context context) {
        super(context, "aispeech.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids keep rising across saves, so a row's id says nothing about its place
        // after a later replace.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the stored live list with the given channels. */
    public void saveLiveList(List<LiveListStore.Channel> channels) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction. If any step throws, endTransaction
        // runs without setTransactionSuccessful and the previous list is kept.
        db.beginTransaction();
        try {
            // An empty channel list leaves the table empty.
            db.delete(TABLE, null, null);
            for (LiveListStore.Channel channel : channels) {
                ContentValues values = new ContentValues();
                values.put("name", channel.name);
                values.put("url", channel.url);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long countLiveList() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
