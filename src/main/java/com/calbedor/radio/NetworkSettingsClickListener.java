/*
 * Opens the system wireless settings. While that screen is in front, it sets the activity back up:
 * binds TMusicServer, registers with ExitApplication, builds the views and opens
 * LastChannelDataBase.
 */
package com.calbedor.radio;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.calbedor.radio.dao.LastChannelDataBase;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.radio.util.ExitApplication;

/*
*联网设置项
*/
final class NetworkSettingsClickListener implements DialogInterface.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    NetworkSettingsClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "在设置网络时，程序会到退到后台！", Toast.LENGTH_SHORT).show();

        // startActivity returns at once, so the steps below run before the user leaves settings.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        Intent intent = new Intent(activity, TMusicServer.class);
        // BIND_AUTO_CREATE creates the service if it is not running. activity.serviceConnection
        // receives the connection.
        activity.bindService(intent, activity.serviceConnection, Service.BIND_AUTO_CREATE);/* 绑定服务 */
        ExitApplication.getInstance().registerActivity(activity);
        activity.initViews();
        activity.channelDao = new LastChannelDataBase(activity);
        PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
