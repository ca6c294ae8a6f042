/*
 * Opens the options menu items of MusiclistRadioActivity by id and checks where each leads. Items
 * 0, 1 and 2 start the feedback, help and settings activities, and item 4 shows the quit dialog.
 * Robolectric only records started activities, so MusicHelper is built separately to check its
 * version text and help page.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FeedbackActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuHelpTest {

    @Test
    public void menuOpensHelpWithPageAndVersionSettingsAndQuitConfirm() throws Exception {
        MusiclistRadioActivity host = Robolectric.buildActivity(MusiclistRadioActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // newest start.
        shadowOf(host).clickMenuItem(1);
        assertEquals(MusicHelper.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        MusicHelper help = Robolectric.buildActivity(MusicHelper.class).setup().get();
        assertEquals("当前版本号：1.1.2", ((TextView) help.findViewById(R.id.tv_version)).getText().toString());
        String page = shadowOf((WebView) help.findViewById(R.id.web_help)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/help.html", page);
        // open throws if the asset is missing, so the loaded URL must point at a real file.
        help.getAssets().open("help/help.html").close();

        shadowOf(host).clickMenuItem(2);
        assertEquals(setting.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        shadowOf(host).clickMenuItem(0); // feedback
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        shadowOf(host).clickMenuItem(4);
        // The dialog must show the quit_confirm string.
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals(host.getString(R.string.quit_confirm), shadowOf(quit).getMessage().toString());
    }
}
