package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.calbedor.radio.util.SettingValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void allowGprsCheckboxSetsTheValueTheMobilePromptReads() {
        setting s = Robolectric.buildActivity(setting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = s.getListView();
        SharedPreferences prefs = s.getSharedPreferences("com.calbedor.radio_preferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("Algprs", false));

        lv.performItemClick(null, 0, 0); // untick "允许使用2G/3G网络"
        assertFalse(prefs.getBoolean("Algprs", true));
        assertFalse(SettingValueUtil.getInstance(s).getAllowGPRS());

        lv.performItemClick(null, 0, 0);
        assertTrue(prefs.getBoolean("Algprs", false));
        assertTrue(SettingValueUtil.getInstance(s).getAllowGPRS());

        lv.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
    }
}
