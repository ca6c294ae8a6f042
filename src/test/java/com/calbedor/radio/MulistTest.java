package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.diandong.AdView;
import com.nd.diandong.DianDongPlatform;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MulistTest {

    /** The list's banner starts the ad SDK: it ends with the test, as with the process on a device. */
    @After
    public void tearDown() {
        DianDongPlatform.destroyAds();
    }

    @Test
    public void listsTheServersChannelsAndAnItemPlaysItOnTheMainScreen() throws Exception {
        StubServer stub = StubServer.startShared();
        int pings = stub.hits("stats.example", "/listenadd.aspx");
        mulist list = Robolectric.buildActivity(mulist.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.listView);
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // stubs/data/channels.txt: four channels; the loading dialog is closed
        assertEquals(4, lv.getAdapter().getCount());
        assertFalse(list.progressDialog.isShowing());
        assertEquals("经典老歌FM", ((Map) lv.getAdapter().getItem(2)).get("name"));

        lv.performItemClick(null, 2, 2);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicRadioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("201", play.getStringExtra("id"));
        assertEquals("1", play.getStringExtra("type"));
        assertEquals("经典老歌FM", play.getStringExtra("name"));
        assertEquals(2, play.getIntExtra("num", -1));
        // the listen ping goes out on a thread of its own, off the main thread
        waitFor("the listen ping", () -> stub.hits("stats.example", "/listenadd.aspx") == pings + 1);

        // a view binder given to the adapter binds its rows
        list.adapter.setViewBinder((v, data, text) -> {
            if (v instanceof TextView) ((TextView) v).setText("<" + text + ">");
            return v instanceof TextView;
        });
        TextView name = (TextView) list.adapter.getView(2, null, lv).findViewById(R.id.listview_item_textview01);
        assertEquals("<经典老歌FM>", name.getText().toString());

        // a channel without songs ("暂无") shows the no-songs dialog instead
        ((Map) lv.getAdapter().getItem(0)).put("name", "暂无");
        lv.performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.noSongTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MusicRadioActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListButtonOpensTheListWithItsAdBanner() throws Exception {
        PlaybackHost host = new PlaybackHost();
        MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
        main.findViewById(R.id.prev).performClick();
        mulist list = Robolectric.buildActivity(mulist.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View top = ((ViewGroup) list.findViewById(R.id.listView).getParent()).getChildAt(0);
        assertTrue(top instanceof AdView);
        AdView banner = (AdView) top;
        // the banner starts the SDK itself: registration, the ad tasks with their files, then its first ad
        waitFor("registration", () -> MainModuleInstance.getInstance().getRegisterFlag());
        waitFor("the ad tasks", () -> !MainModuleInstance.getInstance().getResourceMap().isEmpty());
        waitFor("the banner's first ad", () -> banner.getChildCount() > 0);
        // once the banner flips to a second ad, AdReceiveListener.onAdReady shows the banner again
        banner.setVisibility(View.INVISIBLE);
        // Robolectric leaves the window GONE, so the banner would not flip; on a device it is VISIBLE
        list.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        waitFor("the listener showing the banner", () -> banner.getVisibility() == View.VISIBLE);
    }

    /**
     * Runs the clock a second at a time (the ad SDK's timers follow it) until done holds; fails
     * after a minute of real time, which the SDK's own 10 s waits after a failed step fit into.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
