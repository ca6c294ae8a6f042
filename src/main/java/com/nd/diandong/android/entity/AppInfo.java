/*
 * Holds one event record (id, event type, start and last times, a count) together with a
 * ContentValues, a selection string and its argument array, the shape Android's SQLiteDatabase
 * update and delete calls take. Every member is a plain getter or setter, with no validation or
 * defaults.
 */
package com.nd.diandong.android.entity;

import android.content.ContentValues;

public class AppInfo {
	private int id;
	private int eventtype;
	private long stime;
	private long lasttime;
	private int count;
	/**
	 * getValues and getWhereValues hand back the stored references, so a caller that changes the
	 * returned ContentValues or array changes this record as well.
	 */
	private ContentValues values;
	private String wheres;
	private String[] whereValues;
	
	
	
	
	public final ContentValues getValues() {
		return values;
	}
	public final String getWheres() {
		return wheres;
	}
	public final String[] getWhereValues() {
		return whereValues;
	}
	public final int getId() {
		return id;
	}
	public final int getEventtype() {
		return eventtype;
	}
	public final long getStime() {
		return stime;
	}
	public final long getLasttime() {
		return lasttime;
	}
	public final int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setEventtype(int eventtype) {
		this.eventtype = eventtype;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
	public void setStime(long stime) {
		this.stime = stime;
	}
	public void setValues(ContentValues values) {
		this.values = values;
	}
	public void setWhereValues(String[] whereValues) {
		this.whereValues = whereValues;
	}
	public void setWheres(String wheres) {
		this.wheres = wheres;
	}
	
	
	
}
