/*
 * Opens the system wireless settings screen when the dialog option is clicked. Nothing else is set
 * up, and this app's screen stays underneath.
 */
package com.calbedor.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/*
*联网设置项
*/
final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {

        /* MusicRadioActivity实例 */
        private MusicRadioActivity activity;

        /* 构造方法 */
        WirelessSettingsClickListener(MusicRadioActivity ra) {
            activity = ra;
        }

        public final void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
