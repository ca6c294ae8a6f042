/*
 * Turns strong readings on a sensor's first axis into an app-wide broadcast. Each event whose
 * first value exceeds 15 in magnitude sends the com.action.sensor intent through the stored
 * context, at most once per 800 ms.
 */
package com.calbedor.radio.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.calbedor.tools.android.DebugLog;

public class MySensor implements SensorEventListener
{
    /**
     * Set by the constructor; while false, events are ignored.
     */
    private boolean enabled;
    /**
     * Starts at 0, so the first strong reading always passes the 800 ms gap.
     */
    private long lastShakeTime;
    private Context context;
    private float axisX;
    private float axisY;

    /** Sends the shake broadcast through context. */
    public MySensor(Context context)
    {
        this.context = context;
        this.enabled = true;
    }

	 @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		DebugLog.log("tag", "mysensor---");
			if (enabled) {
				this.axisX = event.values[0];
				this.axisY = event.values[1];

				if (Math.abs(this.axisX) > 15.0D) {
					long now = System.currentTimeMillis();
					// Readings of 16 and then 20 arriving 300 ms apart send one broadcast, because
					// the second falls inside the gap.
					if (now - this.lastShakeTime > 800L) {
						Intent intent;
						intent = new Intent();
					    intent.setAction("com.action.sensor");
					    this.context.sendBroadcast(intent);
						this.lastShakeTime = now;//并且记下当前时间。
					}
				}
			}
	}

    /**
     * 摇晃时的sensitivitives数组，数组应该为10个值
     */
    public static class Sensitivities {
        static private int[] levels = new int[10];
        static {
           // Fills levels[0] = 12 up to levels[9] = 21, one step per slot.
           for(int i = 10 ; i > 0 ; i --){
        	   levels[10-i] = 22-i;
           }
        }
    }
}
