/*
 * Opens the launch database once in the constructor and keeps one writable handle until Close;
 * getCount and insert both run compiled statements on that handle. OpenHelper creates the table on
 * the first open, at schema version 1.
 */
package com.ValteBex.mtvapplication;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * One table of launches: Splash stores a row on the first run, and a count above 0 marks the
 * later runs.
 */
public class DataHelper {
	private static final String DATABASE_NAME = "mtvapplication.db";
	private static final String TABLE_NAME = "launch";
	private SQLiteDatabase db;

	public DataHelper(Context context) {
		db = new OpenHelper(context).getWritableDatabase();
	}

	public int getCount() {
		// COUNT(*) gives a single long, cast to int; an empty table gives 0.
		return (int) db.compileStatement("SELECT COUNT(*) FROM " + TABLE_NAME).simpleQueryForLong();
	}

	public long insert(int value) {
		SQLiteStatement insert = db.compileStatement("INSERT INTO " + TABLE_NAME + " (value) VALUES (?)");
		insert.bindLong(1, value);
		// Returns the new row's id, or -1 if the insert fails; id is the INTEGER PRIMARY KEY, so
		// SQLite assigns it.
		return insert.executeInsert();
	}

	public void Close() {
		db.close();
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY, value INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
