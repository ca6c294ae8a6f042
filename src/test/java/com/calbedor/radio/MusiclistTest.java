/*
 * Drives MusiclistRadioActivity under Robolectric against the shared StubServer. The test builds
 * the screen, waits for its channel groups, and reloads through a new intent with pause and
 * resume. It then checks that the expandable list holds three groups with the expected children.
 * It also checks that tapping a child starts MusicRadioActivity with the channel id and sends one
 * listen ping. waitForGroups is called after every load, and the ping count is read before the
 * activity is built so that only this test's hits are counted.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusiclistTest {

    /**
     * Polls up to 200 times at 50 ms, about 10 s, until the loading dialog exists and has closed.
     * A null dialog counts as still loading. Each turn idles the main looper so that results
     * posted from background threads reach the screen. On timeout it returns quietly and leaves
     * the assertions to fail.
     */
    private static void waitForGroups(MusiclistRadioActivity a) throws InterruptedException {
        for (int i = 0; i < 200 && (a.loadingDialog == null || a.loadingDialog.isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void groupsTheChannelsOnceAndAChildPlaysIt() throws Exception {
        StubServer stub = StubServer.startShared();
        // Read before anything starts, since the stub is shared by every test in the run and its
        // hit counts only grow.
        int pings = stub.hits("listen.example", "/listenadd.aspx");
        ActivityController<MusiclistRadioActivity> c = Robolectric.buildActivity(MusiclistRadioActivity.class).setup();
        MusiclistRadioActivity a = c.get();
        waitForGroups(a);
        // a reload rebuilds the same three groups instead of appending three more
        c.newIntent(new Intent()).pause().resume();
        waitForGroups(a);

        ExpandableListView elist = (ExpandableListView) a.findViewById(R.id.elist);
        assertEquals(3, elist.getExpandableListAdapter().getGroupCount());
        assertEquals("公共频道", elist.getExpandableListAdapter().getGroup(0));
        assertEquals(2, elist.getExpandableListAdapter().getChildrenCount(0)); // type 1: 201, 202
        assertEquals("流行金曲", elist.getExpandableListAdapter().getChild(1, 0)); // type 2: 101, 102
        assertEquals(0, elist.getExpandableListAdapter().getChildrenCount(2));

        elist.expandGroup(1);
        assertTrue(elist.performItemClick(null, 2, 0)); // group 0, group 1, its first child
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicRadioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("id"));
        assertEquals(0, play.getIntExtra("num", -1));
        // the listen ping goes out on a thread of its own
        for (int i = 0; i < 200 && stub.hits("listen.example", "/listenadd.aspx") == pings; i++) Thread.sleep(50);
        assertEquals(pings + 1, stub.hits("listen.example", "/listenadd.aspx"));
    }
}
