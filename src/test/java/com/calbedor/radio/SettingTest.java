/*
 * Checks the settings screen's first item. Ticking it writes the Algprs preference that
 * SettingValueUtil.getAllowGPRS returns. With it off, MusicRadioActivity on a mobile network shows
 * a warning dialog before playing. The test toggles the item off and on, comparing the preference
 * and the helper each time. It then taps the second item and expects the system wireless settings
 * to open.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.calbedor.radio.util.SettingValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void allowGprsCheckboxSetsTheValueTheMobilePromptReads() {
        // Built only for its side effects: reset statics, granted permissions and the shared stub.
        new PlaybackHost();
        setting s = Robolectric.buildActivity(setting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = s.getListView();
        // The default preference file, the package name plus _preferences, is where the setting's
        // value is expected.
        SharedPreferences prefs = s.getSharedPreferences("com.calbedor.radio_preferences", Context.MODE_PRIVATE);
        // Mobile data starts out allowed.
        assertTrue(prefs.getBoolean("Algprs", false));

        lv.performItemClick(null, 0, 0); // untick "允许使用2G/3G网络"
        assertFalse(prefs.getBoolean("Algprs", true));
        assertFalse(SettingValueUtil.getInstance(s).getAllowGPRS());
        // on a mobile network the main screen now warns before playing
        shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        Robolectric.buildActivity(MusicRadioActivity.class).setup();
        boolean warned = false;
        // The warning need not be the latest dialog shown, so every shown dialog is searched for
        // an AlertDialog carrying the mobile warning text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            warned |= d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("不是WIFI");
        }
        assertTrue(warned);

        lv.performItemClick(null, 0, 0);
        assertTrue(prefs.getBoolean("Algprs", false));
        assertTrue(SettingValueUtil.getInstance(s).getAllowGPRS());

        lv.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
    }
}
