/*
 * Robolectric tests of AdvDbWriter and SdkDataManager. Each test first creates all eight tables,
 * then round-trips rows through the typed insert and query methods and through the generic update,
 * delete, execSql and countRecords calls. Values that contain quotes are passed as query
 * parameters. Raw SQL strings have to double those quotes themselves. The last test swaps the
 * context of the MainModuleInstance singleton while a data manager is built and checks that its
 * lookups leave no writer holding the database open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.android.entity.Register;
import com.nd.diandong.android.entity.SdkConfig;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.android.entity.XmlPath;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's database SZJService: its tables and the queries its callers make. */
@RunWith(RobolectricTestRunner.class)
public class AdvDbWriterTest {
    /**
     * Each name here is created by createTable; all of the SDK's tables are covered.
     */
    private static final String[] TABLES = { "register", "statdata", "taskadv", "xmlpath", "resourceadv",
            "sdkconfig", "appinfo", "sizeno" };

    /**
     * Asserts that each table is absent before createTable and present after it, so callers start
     * from a database that had none of them.
     */
    private static AdvDbWriter writerWithTables() {
        AdvDbWriter w = new AdvDbWriter(RuntimeEnvironment.getApplication());
        for (String t : TABLES) {
            assertFalse(t, w.tableExists(t));
            w.createTable(t);
            assertTrue(t, w.tableExists(t));
        }
        return w;
    }

    /**
     * Every task gets priority 1 and the same start time, which the tid query checks after the
     * round trip.
     */
    private static TaskAdv task(String tid, int count) {
        TaskAdv t = new TaskAdv();
        t.setTid(tid);
        t.setViewCount(count);
        t.setPriValue(1);
        t.setStime(1262304000L);
        return t;
    }

    @Test
    public void registrationAndConfigurationRowsRoundTrip() {
        AdvDbWriter w = writerWithTables();
        // queryRegister yields null on an empty table.
        assertNull("nothing registered yet", w.queryRegister());
        Register r = new Register();
        r.setDrivesId("d1");
        r.setSec("0123456789abcdef");
        assertTrue(w.insertRegister(r));
        Register read = w.queryRegister();
        // The id is filled in by the database on insert, so any row read back has a positive one.
        assertTrue(read.getId() > 0);
        assertEquals("d1", read.getDrivesId());
        assertEquals("0123456789abcdef", read.getSec());
        // A null where clause with null arguments deletes every row.
        w.delete("register", null, null);
        assertNull(w.queryRegister());

        assertNull(w.querySdkConfig());
        SdkConfig c = new SdkConfig();
        c.setSwitchadrate(30);
        c.setName("radio");
        c.setInsertDate(42L);
        w.insertSdkConfig(c);
        ContentValues v = new ContentValues();
        v.put("switchadrate", 50);
        // The first row inserted into a new sdkconfig table gets id 1, so this update hits exactly
        // that row.
        w.update("sdkconfig", v, "id=?", new String[] { "1" });
        assertEquals(50, w.querySdkConfig().getSwitchadrate());
        // The insert date comes back as getUpdateTime, which shows that updating switchadrate left
        // the other columns as they were.
        assertEquals(42L, w.querySdkConfig().getUpdateTime());
        w.close();
    }

    @Test
    public void taskStatUsageAndXmlRowsAreQueriedWithTheirValuesAsParameters() {
        AdvDbWriter w = writerWithTables();
        // A tid containing a single quote only matches at the next query if the value is bound as
        // a parameter and not spliced into the SQL.
        w.saveTaskAdv(task("a'1", 3));
        w.saveTaskAdv(task("b", 2));
        assertEquals(2, w.queryTaskAdvs(null, null).size());
        // queryTaskAdvs takes a where prefix ending in "=" plus the value to bind; with nulls for
        // both it returns every row.
        List<TaskAdv> one = w.queryTaskAdvs("tid=", "a'1");
        assertEquals(1, one.size());
        assertEquals(3, one.get(0).getViewCount());
        assertEquals(1262304000L, one.get(0).getStime());

        StatData s = new StatData();
        s.setTid("a'1");
        s.setShowCount(1);
        w.saveStatData(s);
        w.saveStatData(s);
        // Raw SQL passed to countRecords must double the quote itself. Saving the same StatData
        // twice gives two rows, both with click_count still 0.
        assertEquals(2, w.countRecords("select count(*) from statdata where tid='a''1' and click_count=0"));
        int first = w.queryStatDataList().get(0).getId();
        // The table name is written statData here, which still works because SQLite table names
        // are case-insensitive.
        w.execSql("delete from statData where id in(" + first + ")");
        assertEquals(1, w.queryStatDataList().size());
        // The in-list names a tid that is not stored, so only the a'1 row goes and b remains.
        w.execSql("delete from taskadv where tid in('a''1','x')");
        assertEquals("b", w.queryTaskAdvs(null, null).get(0).getTid());

        AppInfo a = new AppInfo();
        a.setEventtype(6);
        a.setStime(1000L);
        a.setCount(1);
        w.saveAppInfo(a);
        ContentValues v = new ContentValues();
        v.put("count", 4);
        // The update matches on stime and eventtype, both bound as strings.
        w.update("appinfo", v, "stime=? and eventtype=?", new String[] { "1000", "6" });
        AppInfo read = w.queryAppInfoList().get(0);
        assertEquals(4, read.getCount());
        w.delete("appinfo", "id=?", new String[] { Integer.toString(read.getId()) });
        assertTrue(w.queryAppInfoList().isEmpty());

        // saveXmlPath records a downloaded task file for the loader
        w.saveXmlPath("/data/data/x/xml/1.xml");
        XmlPath x = w.queryXmlPathList().get(0);
        assertEquals("/data/data/x/xml/1.xml", x.getXmlPath());
        w.delete("xmlpath", "id=?", new String[] { Integer.toString(x.getId()) });
        assertTrue(w.queryXmlPathList().isEmpty());
        w.close();
    }

    @Test
    public void theDataManagersLookupsCloseTheirWriters() {
        // MainModuleInstance is a singleton shared by all tests. The manager is built while the
        // application context is set, and the earlier context is put back straight afterwards.
        MainModuleInstance main = MainModuleInstance.getInstance();
        Context before = main.getContext();
        Context app = RuntimeEnvironment.getApplication();
        main.setContext(app);
        SdkDataManager sdm = new SdkDataManager();
        main.setContext(before);
        main.setDestroyFlag(false);
        // initTables gives false when it had to create the tables and true when it found them.
        assertFalse("makes the tables", sdm.initTables());
        assertTrue("finds them", sdm.initTables());
        assertNull(sdm.getTaskAdvByTid("1"));
        // With the destroy flag set, the xml path lookup still returns an empty list rather than
        // failing.
        main.setDestroyFlag(true);
        assertTrue(sdm.getXmlPathList().isEmpty());
        main.setDestroyFlag(false);
        // every writer closed: a database moved aside now is not the one still read and written
        app.deleteDatabase("SZJService");
        // A fresh writer on the deleted database finds no register table, which shows that the
        // manager's earlier writers were closed.
        assertFalse(new AdvDbWriter(app).tableExists("register"));
    }
}
