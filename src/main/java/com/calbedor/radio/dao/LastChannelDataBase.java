/*
 * Keeps one SQLite database file, Quit.db, with a single table of channel rows, and reads its
 * first row back as a channel object. The helper creates the table on first open and rebuilds it
 * empty when the schema version rises.
 */
package com.calbedor.radio.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.radio.entity.channel;

public class LastChannelDataBase extends SQLiteOpenHelper {

	public LastChannelDataBase(Context context) {
		super(context, "Quit.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table channel_tableid (id INTEGER primary key autoincrement, channelid nvarchar(100), type varchar(100)" +
				", name varchar(100), num int, pic varchar(100), channelids int" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS channel_tableid");
		onCreate(db);
	}

	public final channel getChannel() {
		SQLiteDatabase SQLdb = getReadableDatabase();
		// No selection or order is given, so the row returned first is whichever row SQLite yields
		// first.
		Cursor cursor = SQLdb.query("channel_tableid",
				null,
				null,
				null,
				null,
				null,
				null);
		// Stays null when the table is empty or reading throws, so callers must check for null.
		channel myData = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
				
					myData = new channel();
					myData.setChannelids(cursor.getInt(cursor
							.getColumnIndex("channelids")));
					myData.setChannelid(cursor.getString(cursor
							.getColumnIndex("channelid")));
					myData.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					myData.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					myData.setPic(cursor.getString(cursor
							.getColumnIndex("pic")));
					myData.setNum(cursor.getInt(cursor
							.getColumnIndex("num")));
					myData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
			if (SQLdb != null) {
				// Closing the database ends this helper's connection, and a later call opens it
				// again through getReadableDatabase.
				SQLdb.close();
			}
		}
		return myData;
	}

}
