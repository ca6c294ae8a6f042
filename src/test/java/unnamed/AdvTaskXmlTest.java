/*
 * Robolectric tests of task-file loading and res unpacking. The first test stores a task file path
 * through SdkDataManager and runs TaskXmlLoader on it. It then checks three outcomes: the listed
 * deletions pruned the in-memory task list held by MainModuleInstance, the file and its row are
 * gone, and a resource row for the already-unpacked task was stored by the background writers that
 * LifecycleController starts. A second file then deletes that task, and the test polls until it
 * leaves the database. The last test builds a zip with nested folders and checks that ZipExtractor
 * recreates them with their contents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.android.entity.XmlPath;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored task file: parsed into tasks and their res, its delete list drops tasks; a res zip unpacked. */
@RunWith(RobolectricTestRunner.class)
public class AdvTaskXmlTest {

    @Test
    public void loaderStoresTasksDeletesListedOnesAndDropsTheFileAndItsRow() throws Exception {
        MainModuleInstance main = MainModuleInstance.getInstance();
        // The singleton may already carry a context from another test; one is set only when none
        // is there.
        if (main.getContext() == null) {
            main.setContext(RuntimeEnvironment.getApplication());
        }
        main.setDestroyFlag(false);
        new File("/data/data/com.calbedor.radio").mkdirs(); // the app's data directory on a device
        // initTables makes the tables if needed, so the lookups below run on an existing schema.
        SdkDataManager sdm = SdkDataManager.getInstance();
        sdm.initTables();
        List<TaskAdv> tasks = new ArrayList<TaskAdv>();
        for (String tid : new String[] { "9001", "9002", "9003" }) {
            TaskAdv t = new TaskAdv();
            t.setTid(tid);
            tasks.add(t);
        }
        // This list is the one the loader prunes by the file's delete list.
        main.setTaskAdvList(tasks);
        File xml = File.createTempFile("task", ".xml");
        // the zip of task 9100 is already unpacked; the one of task 9004 cannot be had
        File unpacked = new File("/data/data/com.calbedor.radio/res/dev-serverexampleresad9100");
        // The loader is expected to resolve the res URL of task 9100 to this folder, as the stored
        // image path asserted below shows.
        unpacked.mkdirs();
        Files.write(new File(unpacked, "index.html").toPath(), "<html/>".getBytes(StandardCharsets.UTF_8));
        // Task 9004 points at a zip that cannot be had. Task 9100 carries size 9999 and position
        // 2, and the file ends by deleting 9001 and 9003.
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><tasks><task><tid>9004</tid><count>1</count>"
                + "<res><path>http://dev-server.example/res/missing.zip</path><size>2101</size></res></task>"
                + "<task><tid>9100</tid><count>2</count><feetype>16</feetype><res><path>http://dev-server.example/res/ad9100.zip"
                + "</path><size>9999</size><width>320</width><height>50</height><position>2</position></res></task>"
                + "<delete>9001,9003</delete></tasks>").getBytes(StandardCharsets.UTF_8));
        for (XmlPath p : sdm.getXmlPathList()) { // task files that an earlier start of the SDK left unloaded
            sdm.deleteXmlPaths("id=?", new String[] { Integer.toString(p.getId()) });
        }
        // Registers the file as the one task file waiting to be loaded.
        sdm.saveXmlPath(xml.getPath());

        // run() is called on the test thread, so parsing and pruning have finished when it
        // returns.
        new TaskXmlLoader().run();
        LifecycleController.startAll(); // the database writers store what the loader parsed

        List<String> left = new ArrayList<String>();
        for (TaskAdv t : tasks) {
            left.add(t.getTid());
        }
        // Only 9002 is left, since 9001 and 9003 were removed from the in-memory list by the
        // delete element.
        assertEquals("[9002]", left.toString());
        // A loaded file is removed from disk and its xmlpath row is dropped.
        assertFalse(xml.exists());
        for (XmlPath p : sdm.getXmlPathList()) {
            assertFalse(p.getXmlPath().equals(xml.getPath()));
        }
        ResourceAdv stored = null;
        // Storing happens in the background, so this polls up to 100 times at 50 ms, about 5 s,
        // for the row of task 9100.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            for (ResourceAdv r : sdm.getAdvList()) {
                stored = "9100".equals(r.getTaskId()) ? r : stored;
            }
        }
        assertNotNull("res of task 9100 stored", stored);
        assertEquals(unpacked.getPath(), stored.getImagePath());
        assertEquals(2, stored.getPosition());
        // The size comes from the file's size element, 9999, not from the unpacked folder.
        assertEquals(9999, stored.getSize());
        assertEquals(2, sdm.getTaskAdvByTid("9100").getViewCount());
        // Task 9004 is not stored, because its zip could not be fetched.
        assertNull(sdm.getTaskAdvByTid("9004"));

        // a later file deletes the self ad 9100 while no plain task is showing
        main.setTaskAdvList(new ArrayList<TaskAdv>());
        Files.write(xml.toPath(), "<tasks><delete>9100</delete></tasks>".getBytes(StandardCharsets.UTF_8));
        sdm.saveXmlPath(xml.getPath());
        new TaskXmlLoader().run();
        // Polls every 50 ms for up to 30 s until the background writers remove task 9100.
        for (long end = System.currentTimeMillis() + 30000; sdm.getTaskAdvByTid("9100") != null
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        // Stops the writers started by startAll before the final check.
        LifecycleController.stopAll();
        assertNull(sdm.getTaskAdvByTid("9100"));
    }

    @Test
    public void resZipWithSubfoldersUnpacksIntoThem() throws Exception {
        File zip = File.createTempFile("res", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The folder entry img/ is written with no bytes. css/ has no entry of its own, so its
        // parent folder has to be made while unpacking. Each file's content is its own name, so
        // reading it back shows the right bytes reached the right path.
        for (String name : new String[] { "index.html", "img/", "img/a.png", "css/b.css" }) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
        }
        out.close();
        File dir = Files.createTempDirectory("res").toFile();

        ZipExtractor.unzip(zip, dir);

        assertTrue(new File(dir, "img").isDirectory());
        assertEquals("img/a.png", new String(Files.readAllBytes(new File(dir, "img/a.png").toPath()), StandardCharsets.UTF_8));
        assertEquals("css/b.css", new String(Files.readAllBytes(new File(dir, "css/b.css").toPath()), StandardCharsets.UTF_8));
    }
}
