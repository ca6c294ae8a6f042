/*
 * Opens the system wireless settings when the preference is clicked.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

final class WirelessSettingsPreferenceListener implements Preference.OnPreferenceClickListener {

        private setting settingsActivity;

        WirelessSettingsPreferenceListener(setting sa) {
            settingsActivity = sa;
        }

        public final boolean onPreferenceClick(Preference preference) {
            settingsActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            // Returning false reports the click as not handled, so the preference's default click
            // handling still runs.
            return false;
        }
    }
