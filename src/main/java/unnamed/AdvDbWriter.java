/*
 * Reads and writes the ad SDK's local SQLite database "SZJService". It holds registration, SDK
 * config, size numbers, tasks, resources, stats, app events and pending XML paths, one table each
 * with an autoincrement id. All instances share one open connection: the constructor opens it or
 * adds a reference, and each instance's close releases one. createTable builds a table from
 * TABLES. Each query maps rows back into entities by column name; the list queries return rows in
 * id order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.android.entity.Register;
import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.SdkConfig;
import com.nd.diandong.android.entity.SizeNO;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.android.entity.XmlPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告SDK的本地数据库(SZJService)读写
 */
public final class AdvDbWriter {

	/** 各表的列(id列之外) */
	private static final String[][] TABLES = {
		{ "register", "androidid text, drivesid text, distributorid text, sec text, register_time integer" },
		{ "statdata", "tid text, showtype integer, showtime integer, showcount integer, click_count integer, clicktime integer, showendtime integer" },
		{ "taskadv", "tid text, app_id text, applimit integer, pri integer, pstime integer, petime integer, stime integer, etime integer, count integer, title text, showtime integer, showtype integer, feetype integer, uid text" },
		{ "xmlpath", "xmlpath text" },
		{ "resourceadv", "tid text, size integer, position integer, imagepath text, clickurl text, restype integer, width integer, height integer, adtext text, animation integer" },
		{ "sdkconfig", "sdkfeature integer, switchadrate integer, enteradinterval integer, reportinterval integer, acquireinterval integer, op integer, name text, fileId integer, insertDate integer" },
		{ "appinfo", "eventtype integer, stime integer, lasttime integer, count integer" },
		{ "sizeno", "sizeno integer, width integer, height integer" } };

	/** 所有写入者共用一个连接, close()只释放本次的引用 */
	private static SQLiteDatabase shared;

	/**
	 * This instance's handle on the shared connection; it stays fixed so that close releases the
	 * reference this instance took.
	 */
	private final SQLiteDatabase db;

	public AdvDbWriter(Context context) {
		// Holding the class lock keeps the check together with the open or acquire, and keeps it
		// apart from close.
		synchronized (AdvDbWriter.class) {
			String path = context.getDatabasePath("SZJService").getPath();
			// A new connection is opened when none exists, the old one is fully closed, or its
			// path differs from this context's database path. Otherwise one more reference is
			// taken, so the connection stays open until every writer has closed.
			if (shared == null || !shared.isOpen() || !path.equals(shared.getPath())) {
				shared = context.openOrCreateDatabase("SZJService", Context.MODE_PRIVATE, null);
			} else {
				shared.acquireReference();
			}
			db = shared;
		}
	}

	public void close() {
		synchronized (AdvDbWriter.class) {
			// Closing releases this writer's reference; the connection itself closes once all
			// references are released.
			db.close();
		}
	}

	public boolean tableExists(String table) {
		// Counts the sqlite_master rows of type table with this name; any count above 0 means the
		// table exists.
		return countRecords("select count(*) from sqlite_master where type='table' and name=?", table) > 0;
	}

	/**
	 * A name not in TABLES does nothing. Because of "if not exists", calling this again for an
	 * existing table leaves it unchanged.
	 */
	public void createTable(String table) {
		for (String[] t : TABLES) {
			if (t[0].equals(table)) {
				db.execSQL("create table if not exists " + t[0] + "(id integer primary key autoincrement, " + t[1] + ")");
			}
		}
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}

	/**
	 * Binds args to the ? placeholders and returns the first column of the first row as an int, or
	 * 0 when there are no rows. The cursor is closed even when reading throws.
	 */
	public int countRecords(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Returns how many rows were changed.
	 */
	public int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	/**
	 * Returns how many rows were deleted.
	 */
	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	/** 记录一个待解析的广告XML文件 */
	public void saveXmlPath(String xmlPath) {
		ContentValues v = new ContentValues();
		v.put("xmlpath", xmlPath);
		db.insert("xmlpath", null, v);
	}

	public boolean insertRegister(Register r) {
		ContentValues v = new ContentValues();
		v.put("androidid", r.getAndroidId());
		v.put("drivesid", r.getDrivesId());
		v.put("distributorid", r.getDistributorId());
		v.put("sec", r.getSec());
		v.put("register_time", r.getRegister_time());
		// True only when insert returned a positive row id; SQLiteDatabase.insert returns -1 on
		// failure.
		return db.insert("register", null, v) > 0;
	}

	public Register queryRegister() {
		// Sorting by id descending with limit 1 returns the newest row when several were inserted;
		// returns null when the table is empty.
		Cursor c = db.query("register", null, null, null, null, null, "id desc", "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Register r = new Register();
			r.setId(c.getInt(c.getColumnIndex("id")));
			r.setAndroidId(str(c, "androidid"));
			r.setDrivesId(str(c, "drivesid"));
			r.setDistributorId(str(c, "distributorid"));
			r.setSec(str(c, "sec"));
			r.setRegister_time(num(c, "register_time"));
			return r;
		} finally {
			c.close();
		}
	}

	public void insertSdkConfig(SdkConfig s) {
		ContentValues v = new ContentValues();
		v.put("sdkfeature", s.getSdkfeature());
		v.put("switchadrate", s.getSwitchadrate());
		v.put("enteradinterval", s.getEnteradinterval());
		v.put("reportinterval", s.getReportinterval());
		v.put("acquireinterval", s.getAcquireinterval());
		v.put("op", s.getOp());
		v.put("name", s.getName());
		v.put("fileId", s.getFileId());
		v.put("insertDate", s.getInsertDate());
		db.insert("sdkconfig", null, v);
	}

	public SdkConfig querySdkConfig() {
		// Reads only the row whose id is 1; returns null when there is no such row.
		Cursor c = db.query("sdkconfig", null, "id=?", new String[] { "1" }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SdkConfig s = new SdkConfig();
			// Columns are read as long and cast to int; values outside the int range keep only
			// their low 32 bits.
			s.setSdkfeature((int) num(c, "sdkfeature"));
			s.setSwitchadrate((int) num(c, "switchadrate"));
			s.setEnteradinterval((int) num(c, "enteradinterval"));
			s.setReportinterval((int) num(c, "reportinterval"));
			s.setAcquireinterval((int) num(c, "acquireinterval"));
			s.setOp((int) num(c, "op"));
			s.setName(str(c, "name"));
			s.setFileId((int) num(c, "fileId"));
			s.setInsertDate(num(c, "insertDate"));
			return s;
		} finally {
			c.close();
		}
	}

	public void insertSizeNo(SizeNO s) {
		ContentValues v = new ContentValues();
		v.put("sizeno", s.getSizeno());
		v.put("width", s.getWidth());
		v.put("height", s.getHeight());
		db.insert("sizeno", null, v);
	}

	public List<SizeNO> querySizeNoList() {
		List<SizeNO> list = new ArrayList<SizeNO>();
		// Without a where clause, this returns every row in insert order.
		Cursor c = db.query("sizeno", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			SizeNO s = new SizeNO();
			s.setId((int) num(c, "id"));
			s.setSizeno((int) num(c, "sizeno"));
			s.setWidth((int) num(c, "width"));
			s.setHeight((int) num(c, "height"));
			list.add(s);
		}
		c.close();
		return list;
	}

	/** sel为"列名="形式的条件, arg为其取值; 均为null时取全部 */
	public List<TaskAdv> queryTaskAdvs(String sel, String arg) {
		List<TaskAdv> list = new ArrayList<TaskAdv>();
		// For example, sel "tid=" with arg "a" becomes the clause "tid=?" bound to "a"; a null sel
		// returns every task.
		Cursor c = db.query("taskadv", null, sel == null ? null : sel + "?",
				sel == null ? null : new String[] { arg }, null, null, "id");
		while (c.moveToNext()) {
			TaskAdv t = new TaskAdv();
			t.setId((int) num(c, "id"));
			t.setTid(str(c, "tid"));
			t.setApp_id(str(c, "app_id"));
			t.setAppLimit((int) num(c, "applimit"));
			t.setPriValue((int) num(c, "pri"));
			t.setPstime(num(c, "pstime"));
			t.setPetime(num(c, "petime"));
			t.setStime(num(c, "stime"));
			t.setEtime(num(c, "etime"));
			t.setViewCount((int) num(c, "count"));
			t.setTitle(str(c, "title"));
			t.setShowtime(num(c, "showtime"));
			t.setShowType((int) num(c, "showtype"));
			t.setFeetype((int) num(c, "feetype"));
			t.setUid(str(c, "uid"));
			list.add(t);
		}
		c.close();
		return list;
	}

	/**
	 * Field names differ from some column names: the priority value goes into pri and the view
	 * count into count.
	 */
	public void saveTaskAdv(TaskAdv t) {
		ContentValues v = new ContentValues();
		v.put("tid", t.getTid());
		v.put("app_id", t.getApp_id());
		v.put("applimit", t.getAppLimit());
		v.put("pri", t.getPriValue());
		v.put("pstime", t.getPstime());
		v.put("petime", t.getPetime());
		v.put("stime", t.getStime());
		v.put("etime", t.getEtime());
		v.put("count", t.getViewCount());
		v.put("title", t.getTitle());
		v.put("showtime", t.getShowtime());
		v.put("showtype", t.getShowType());
		v.put("feetype", t.getFeetype());
		v.put("uid", t.getUid());
		db.insert("taskadv", null, v);
	}

	public void saveResourceAdv(ResourceAdv r) {
		ContentValues v = new ContentValues();
		// The resource is keyed by its task id in the tid column; AdvManager groups resources by
		// this id into its resource map.
		v.put("tid", r.getTaskId());
		v.put("size", r.getSize());
		v.put("position", r.getPosition());
		v.put("imagepath", r.getImagePath());
		v.put("clickurl", r.getClickUrl());
		v.put("restype", r.getResType());
		v.put("width", r.getWidth());
		v.put("height", r.getHeight());
		v.put("adtext", r.getAdtext());
		v.put("animation", r.getAnimation());
		db.insert("resourceadv", null, v);
	}

	/**
	 * Returns every resource row as stored, without filtering by size or task.
	 */
	public List<ResourceAdv> queryAdvList() {
		List<ResourceAdv> list = new ArrayList<ResourceAdv>();
		Cursor c = db.query("resourceadv", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			ResourceAdv r = new ResourceAdv();
			r.setId((int) num(c, "id"));
			r.setTaskId(str(c, "tid"));
			r.setSize((int) num(c, "size"));
			r.setPosition((int) num(c, "position"));
			r.setImagePath(str(c, "imagepath"));
			r.setClickUrl(str(c, "clickurl"));
			r.setResType((int) num(c, "restype"));
			r.setWidth((int) num(c, "width"));
			r.setHeight((int) num(c, "height"));
			r.setAdtext(str(c, "adtext"));
			r.setAnimation((int) num(c, "animation"));
			list.add(r);
		}
		c.close();
		return list;
	}

	/**
	 * Each call adds a new row; existing stats for the same tid are not merged.
	 */
	public void saveStatData(StatData s) {
		ContentValues v = new ContentValues();
		v.put("tid", s.getTid());
		v.put("showtype", s.getShowType());
		v.put("showtime", s.getShowTime());
		v.put("showcount", s.getShowCount());
		v.put("click_count", s.getClickCount());
		v.put("clicktime", s.getClickTime());
		v.put("showendtime", s.getShowEndTime());
		db.insert("statdata", null, v);
	}

	/**
	 * Returns all stat rows in insert order, with times read as long.
	 */
	public List<StatData> queryStatDataList() {
		List<StatData> list = new ArrayList<StatData>();
		Cursor c = db.query("statdata", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			StatData s = new StatData();
			s.setId((int) num(c, "id"));
			s.setTid(str(c, "tid"));
			s.setShowType((int) num(c, "showtype"));
			s.setShowTime(num(c, "showtime"));
			s.setShowCount((int) num(c, "showcount"));
			s.setClickCount((int) num(c, "click_count"));
			s.setClickTime(num(c, "clicktime"));
			s.setShowEndTime(num(c, "showendtime"));
			list.add(s);
		}
		c.close();
		return list;
	}

	/**
	 * Each call adds a new row.
	 */
	public void saveAppInfo(AppInfo a) {
		ContentValues v = new ContentValues();
		v.put("eventtype", a.getEventtype());
		v.put("stime", a.getStime());
		v.put("lasttime", a.getLasttime());
		v.put("count", a.getCount());
		db.insert("appinfo", null, v);
	}

	/** appinfo表的全部记录 */
	public List<AppInfo> queryAppInfoList() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		Cursor c = db.query("appinfo", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			AppInfo a = new AppInfo();
			a.setId((int) num(c, "id"));
			a.setEventtype((int) num(c, "eventtype"));
			a.setStime(num(c, "stime"));
			a.setLasttime(num(c, "lasttime"));
			a.setCount((int) num(c, "count"));
			list.add(a);
		}
		c.close();
		return list;
	}

	/** xmlpath表的全部记录 */
	public List<XmlPath> queryXmlPathList() {
		List<XmlPath> list = new ArrayList<XmlPath>();
		Cursor c = db.query("xmlpath", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			XmlPath x = new XmlPath();
			x.setId((int) num(c, "id"));
			x.setXmlPath(str(c, "xmlpath"));
			list.add(x);
		}
		c.close();
		return list;
	}

	private static String str(Cursor c, String col) {
		// The column is found by name, so lookups do not depend on the column order in TABLES.
		return c.getString(c.getColumnIndex(col));
	}

	private static long num(Cursor c, String col) {
		return c.getLong(c.getColumnIndex(col));
	}
}
