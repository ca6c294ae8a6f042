package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.android.entity.XmlPath;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored task file: its delete list drops tasks, a task whose zip cannot be had is left out. */
@RunWith(RobolectricTestRunner.class)
public class AdvTaskXmlTest {

    @Test
    public void loaderDeletesListedTasksAndDropsTheFileAndItsRow() throws Exception {
        MainModuleInstance main = MainModuleInstance.getInstance();
        if (main.getContext() == null) {
            main.setContext(RuntimeEnvironment.getApplication());
        }
        main.setDestoryFlag(false);
        new File("/data/data/com.calbedor.radio").mkdirs(); // the app's data directory on a device
        SdkDataManager sdm = SdkDataManager.getInstance();
        sdm.initTables();
        List<TaskAdv> tasks = new ArrayList<TaskAdv>();
        for (String tid : new String[] { "9001", "9002", "9003" }) {
            TaskAdv t = new TaskAdv();
            t.setTid(tid);
            tasks.add(t);
        }
        main.setTaskAdvList(tasks);
        File xml = File.createTempFile("task", ".xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><tasks><task><tid>9004</tid><count>1</count>"
                + "<res><path>http://dev-server.example/res/missing.zip</path><size>2101</size></res></task>"
                + "<delete>9001,9003</delete></tasks>").getBytes(StandardCharsets.UTF_8));
        sdm.deleteTable(xml.getPath());

        new TaskXmlLoader().run();

        List<String> left = new ArrayList<String>();
        for (Object t : main.getTaskAdvList()) {
            left.add(((TaskAdv) t).getTid());
        }
        assertEquals("[9002]", left.toString());
        assertFalse(xml.exists());
        for (XmlPath p : sdm.getAppInfoList()) {
            assertFalse(p.getXmlPath().equals(xml.getPath()));
        }
    }
}
