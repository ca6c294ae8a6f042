/*
 * Keeps channel.db with a table that links a channel id to a song id, and looks up the first row
 * for a given channel as a ChannelSong.
 */
package com.calbedor.radio.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.radio.entity.ChannelSong;
import com.calbedor.tools.android.DebugLog;

public class MusicDataBase extends SQLiteOpenHelper {

	public MusicDataBase(Context context) {
		super(context, "channel.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table channel_table (id INTEGER primary key autoincrement, channelid nvarchar(100), songid int" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS channel_table");
		onCreate(db);
	}

	public final ChannelSong queryChannel(String cId) {
		DebugLog.log("db", "channel="+cId);
		SQLiteDatabase SQLdb = getReadableDatabase();
		// The channel id is bound to the ? placeholder, so its text is passed as a value and not
		// parsed as SQL.
		Cursor cursor = SQLdb.query("channel_table",
				null,
				"channelid=?",
				new String[] {cId},
				null,
				null,
				null);
		ChannelSong myData = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
				
					myData = new ChannelSong();
					// The channel id comes from the argument; only songid and id are read from the
					// row.
					myData.setChannelid(cId);
					myData.setSongid(cursor.getInt(cursor
							.getColumnIndex("songid")));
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
				SQLdb.close();
			}
		}
		// Null when no row matches or reading fails.
		return myData;
	}

}
