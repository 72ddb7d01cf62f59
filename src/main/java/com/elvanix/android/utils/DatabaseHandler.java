/*
 * Wraps one SQLite file with two tables: saved posts, keyed uniquely by post id, and the test ids
 * whose key was entered. Saved posts go in and out as Home_getset objects, one column per getter.
 * Each public method opens the database, does its work and closes it again, so no connection is
 * held between calls.
 */
package com.elvanix.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvanix.android.getset.Home_getset;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the posts the user saved (one row per post id, newest save first) and of the
 * test ids whose secret key was entered.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and recreate both tables, which loses every saved post and
     * entered test key.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "elvanix_local.db";
    private static final String TABLE_SAVECONTENT = "savecontent";
    private static final String TABLE_TESTKEY = "testkey";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE postid is what lets save_content replace an existing row, and the
        // AUTOINCREMENT _id gives each new row a larger id than any before, which get_savecontent
        // sorts on.
        db.execSQL("CREATE TABLE " + TABLE_SAVECONTENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " postid INTEGER UNIQUE, timestamp TEXT, likecount INTEGER, commentcount INTEGER,"
                + " viewcount INTEGER, uid TEXT, posttype TEXT, groupid TEXT, fieldtype TEXT,"
                + " jsonfield TEXT, likestatus TEXT, posturl TEXT, postdescription TEXT)");
        // testid has no UNIQUE constraint, so entering the same test's key twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE_TESTKEY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, testid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVECONTENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTKEY);
        onCreate(db);
    }

    /**
     * Returns every saved post, newest save first, or an empty list when nothing is saved. Columns
     * are looked up by name, so a column missing from the table throws rather than reading a wrong
     * value.
     */
    public List<Home_getset> get_savecontent() {
        List<Home_getset> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // REPLACE deletes the old row and inserts a new one, so a post saved again gets a new,
        // larger _id and moves to the front of this order.
        Cursor cursor = db.query(TABLE_SAVECONTENT, null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            Home_getset item = new Home_getset();
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("postid")));
            item.setTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("timestamp")));
            item.setLikecount(cursor.getInt(cursor.getColumnIndexOrThrow("likecount")));
            item.setCommentcount(cursor.getInt(cursor.getColumnIndexOrThrow("commentcount")));
            item.setViewcount(cursor.getInt(cursor.getColumnIndexOrThrow("viewcount")));
            item.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
            item.setPosttype(cursor.getString(cursor.getColumnIndexOrThrow("posttype")));
            item.setGroupid(cursor.getString(cursor.getColumnIndexOrThrow("groupid")));
            item.setFieldtype(cursor.getString(cursor.getColumnIndexOrThrow("fieldtype")));
            item.setJsonfield(cursor.getString(cursor.getColumnIndexOrThrow("jsonfield")));
            item.setLikestatus(cursor.getString(cursor.getColumnIndexOrThrow("likestatus")));
            item.setPosturl(cursor.getString(cursor.getColumnIndexOrThrow("posturl")));
            item.setPostdescription(cursor.getString(cursor.getColumnIndexOrThrow("postdescription")));
            list.add(item);
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return list;
    }

    /** Saving a post that is already saved replaces it. */
    public void save_content(Home_getset data) {
        ContentValues values = new ContentValues();
        values.put("postid", data.getId());
        values.put("timestamp", data.getTimestamp());
        values.put("likecount", data.getLikecount());
        values.put("commentcount", data.getCommentcount());
        values.put("viewcount", data.getViewcount());
        values.put("uid", data.getUid());
        values.put("posttype", data.getPosttype());
        values.put("groupid", data.getGroupid());
        values.put("fieldtype", data.getFieldtype());
        values.put("jsonfield", data.getJsonfield());
        values.put("likestatus", data.getLikestatus());
        values.put("posturl", data.getPosturl());
        values.put("postdescription", data.getPostdescription());
        SQLiteDatabase db = getWritableDatabase();
        // With postid 42 already saved, this removes that row and inserts the new values as a
        // fresh row, so the table still holds a single row for 42.
        db.insertWithOnConflict(TABLE_SAVECONTENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void delete_savecontent(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // An id that was never saved matches no row and is ignored without error.
        db.delete(TABLE_SAVECONTENT, "postid = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /** Number of times the key of this test was entered; > 0 means it was. */
    public int get_testkey(String testId) {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries returns a long; the cast to int is kept because callers compare the
        // count with zero.
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_TESTKEY, "testid = ?", new String[]{testId});
        db.close();
        return count;
    }

    public void insert_testkey(String testId) {
        ContentValues values = new ContentValues();
        values.put("testid", testId);
        SQLiteDatabase db = getWritableDatabase();
        // There is no check for an existing row, so the count from get_testkey can grow above 1.
        db.insert(TABLE_TESTKEY, null, values);
        db.close();
    }
}
