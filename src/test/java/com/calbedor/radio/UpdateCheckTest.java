/*
 * Opens MusicRadioActivity with a fresh host and checks two jobs. First, the update check requests
 * /update.aspx and, through its answer, sets ReportSender.instance. Second, the prev button starts
 * mulist for a result with request code 0 and sends one stats ping.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calbedor.tools.ReportSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void mainScreenChecksForUpdatesAndItsListButtonOpensTheChannelList() {
        PlaybackHost host = new PlaybackHost();
        // Counts are taken first, since the shared stub keeps the hits of earlier tests.
        int checks = host.stub.hits("music.musicsource.example", "/update.aspx");
        int pings = host.stub.hits("stats.example", "/listenadd.aspx");
        // Cleared so that a non-null instance can only come from this screen's update answer.
        ReportSender.instance = null;
        MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
        // versionCode 13 on the stand-in beats the installed 12, so SongUrlCallback gets the url
        // (and, with no key material in the project, sends nothing)
        host.until("the update answer", () -> ReportSender.instance != null);
        assertTrue(host.stub.hits("music.musicsource.example", "/update.aspx") > checks);

        main.findViewById(R.id.prev).performClick();
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(mulist.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(0, list.requestCode);
        host.until("the list button's ping", () -> host.stub.hits("stats.example", "/listenadd.aspx") == pings + 1);
    }
}
