package com.obmeno.citizen.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small local database read by plain SQL; its AWS table holds the face service's keys,
 * collection and bucket.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String AWS = "AWS";
	public static final String AccesskeyID = "AccesskeyID";
	public static final String SecretAccesskey = "SecretAccesskey";
	public static final String collectionId = "collectionId";
	public static final String bucket = "bucket";

	public DBHelper(Context context) {
		super(context, "citizen_local.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + AWS + " (" + AccesskeyID + " TEXT, " + SecretAccesskey + " TEXT, "
				+ collectionId + " TEXT, " + bucket + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database, creating its tables on first use.
	 */
	public void createDataBase() {
		getWritableDatabase();
	}

	public Cursor getData(String query) {
		return getReadableDatabase().rawQuery(query, null);
	}
}
