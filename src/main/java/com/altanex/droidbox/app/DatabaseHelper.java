/*
 * Opens the SQLite database "droidbox" at schema version 3, which holds one table, managed. Hosts
 * are unique per host and login pair. An upgrade from version 2 copies every row of the mikrotiks
 * table into managed with default options, then drops the old table.
 */
package com.altanex.droidbox.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The names are single-quoted because group is an SQL keyword and keep-pwd holds a hyphen, so
	 * neither can be written bare in SQL.
	 */
	final public static String[] OPTION_FLAGS = {"'keep-pwd'","'secure-mode'"};
	final public static String[] COLUMN_NAMES = {"'host'","'login'","'pwd'","'note'","'type'","'group'"};

	DatabaseHelper(Context context) {
		super(context, "droidbox", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE managed (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT, 'group' TEXT, host TEXT, login TEXT, pwd TEXT, note TEXT, 'keep-pwd' INTEGER, 'secure-mode' INTEGER, UNIQUE ('host', 'login'));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// This migration runs only for the exact step from 2 to 3. Any other version pair does
		// nothing.
		if ((oldVersion == 2) && (newVersion == 3))

		{
			sqLiteDatabase.execSQL("CREATE TABLE managed (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT, 'group' TEXT, host TEXT, login TEXT, pwd TEXT, note TEXT, 'keep-pwd' INTEGER, 'secure-mode' INTEGER, UNIQUE ('host', 'login'));");

			// All columns are read, ordered by _id. The loop below reads them by position, so
			// host, login, pwd and note must sit at indexes 1 to 4.
			Cursor oldHosts = sqLiteDatabase.query(
					"mikrotiks",
					null,
					null,
					null,
					null,
					null,
					"_id",
					null
			);
			while (oldHosts.moveToNext())
			{
				ContentValues row = new ContentValues();
				// Migrated rows get type "addr", an empty group, and both option flags set to 1.
				row.put("type", "addr");
				row.put("'group'", "");
				row.put("host", oldHosts.getString(1));
				row.put("login", oldHosts.getString(2));
				row.put("pwd", oldHosts.getString(3));
				row.put("note", oldHosts.getString(4));
				row.put("'keep-pwd'", 1);
				row.put("'secure-mode'", 1);
				// SQLiteDatabase.insert returns -1 on a constraint conflict rather than throwing.
				// A duplicate host and login pair is therefore skipped and the loop goes on.
				sqLiteDatabase.insert(
					"managed",
					null,
					row
				);

			}
			oldHosts.close();

			// The drop comes after the cursor is closed, once every row has been copied.
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS mikrotiks");


		}
	}
}
