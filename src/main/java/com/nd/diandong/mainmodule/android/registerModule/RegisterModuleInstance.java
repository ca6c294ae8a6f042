/*
 * Registers the device with the ad server on a background thread. Each attempt sends the app
 * secret and the Android ID, reads did and sec from the XML reply, and on success saves them
 * through SdkDataManager, hands them to MainModuleInstance and sets its register flag.
 * startRegister starts a thread only when none is marked as running. stopRegister asks the loop to
 * end before its next attempt. resetRegister clears the saved registration first, so that a new
 * one is fetched.
 */
package com.nd.diandong.mainmodule.android.registerModule;

import android.provider.Settings;

import com.nd.diandong.android.entity.Register;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AppConfig;
import unnamed.ConnectionHelper;
import unnamed.SdkDataManager;

/**
 * 设备注册: 向广告服务器(t=0)取得did和sec并保存, 失败时最多重试getTryRegisterNum()次
 */
public class RegisterModuleInstance implements Runnable {
	private static RegisterModuleInstance instance = new RegisterModuleInstance();
	/**
	 * True while a register thread is running; run clears it at the end, and setThreadFlag lets
	 * callers set it directly.
	 */
	private boolean threadFlag = false;
	/**
	 * Checked only at the top of each attempt, so a stop takes effect after the current attempt
	 * and its sleep.
	 */
	private boolean stopped = false;

	public static RegisterModuleInstance getInstance() {
		return instance;
	}

	public void setThreadFlag(boolean flag) {
		threadFlag = flag;
	}

	/**
	 * Synchronized so two callers cannot both see the flag false and start two threads. Resetting
	 * stopped keeps an earlier stop from cancelling the new run.
	 */
	public synchronized void startRegister() {
		if (!threadFlag) {
			threadFlag = true;
			stopped = false;
			new Thread(this).start();
		}
	}

	public void stopRegister() {
		stopped = true;
	}

	/** 清除注册信息并重新注册 */
	public void resetRegister() {
		SdkDataManager.getInstance().clearRegister();
		// The flag must be false before startRegister, or the loop's registered check would end
		// the run at once.
		MainModuleInstance.getInstance().setRegisterFlag(false);
		startRegister();
	}

	public void run() {
		MainModuleInstance main = MainModuleInstance.getInstance();
		// Ends after getTryRegisterNum attempts, on a stop, or once registered; if the flag is
		// already set, no attempt is made.
		for (int i = 0; i < main.getTryRegisterNum() && !stopped && !main.getRegisterFlag(); i++) {
			try {
				String aid = Settings.Secure.getString(main.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				// A null Android ID is sent as an empty value, and the request body is empty.
				HttpEntity entity = ConnectionHelper.fetchEntity(AppConfig.apiUrl + "?t=0&appsec=" + main.getAppsec()
						+ "&aid=" + (aid == null ? "" : aid) + "&sv=91", new byte[0]);
				if (entity != null) {
					Register register = new Register();
					register.setAndroidId(aid);
					register.setRegister_time(System.currentTimeMillis());
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					parser.setInput(entity.getContent(), "UTF-8");
					// Walks the whole reply; if did or sec appears more than once, the last value
					// is kept.
					for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
						if (e == XmlPullParser.START_TAG && "did".equals(parser.getName())) {
							register.setDrivesId(parser.nextText());
						} else if (e == XmlPullParser.START_TAG && "sec".equals(parser.getName())) {
							register.setSec(parser.nextText());
						}
					}
					// Both values are needed; otherwise the attempt counts as failed and is
					// retried after the sleep.
					if (register.getDrivesId() != null && register.getSec() != null) {
						SdkDataManager.getInstance().saveRegister(register);
						main.setRegister(register);
						main.setRegisterFlag(true);
						break;
					}
				}
			} catch (Exception e) {
			}
			// Each failed attempt, including one that threw, waits 10 seconds; with 3 tries the
			// loop can take about 30 seconds. Success breaks out before this sleep.
			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
			}
		}
		// Cleared so that a later startRegister can launch a new thread.
		threadFlag = false;
	}
}
