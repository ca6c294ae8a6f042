package unnamed;

import android.content.ContentValues;

import com.nd.diandong.android.entity.SdkConfig;
import com.nd.diandong.android.entity.SizeNO;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.InflaterInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 从服务器同步广告设置
 * 
 */
public final class SdkConfigSync {
	private boolean started = false;

	/** 单例模式 */
	private static SdkConfigSync instance = new SdkConfigSync();

	/**
	 * 获取配置信息
	 * @param in 输入流
	 * @return 广告配置集合
	 */
	private static List parseConfigs(InputStream in) {
		List configs = new ArrayList();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			SdkConfig config = null;

			SizeNO sizeNo = null;
			List list = new ArrayList();

			Date date = new Date(System.currentTimeMillis());
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("configuration".equals(nodeName)) {
						config = new SdkConfig();
					} else if ("mapping".equals(nodeName)) {
						sizeNo = new SizeNO();
					} else if ("sizeno".equals(nodeName)) {
						String sizeno = SystemUtil
								.stringOrDefault(parser.nextText(), "0");
						sizeNo.setSizeno(Integer.parseInt(sizeno));
					} else if ("width".equals(nodeName)) {
						if (config != null) {
							String width = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							sizeNo.setWidth(Integer.parseInt(width));
						}
					} else if ("height".equals(nodeName)) {
						if (config != null) {
							String height = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							sizeNo.setHeight(Integer.parseInt(height));
						}
					} else if ("reportinterval".equals(nodeName)) {
						if (config != null) {
							String srptinterval = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							config.setReportinterval(Integer
									.parseInt(srptinterval));
						}
					} else if ("acquireinterval".equals(nodeName)) {
						if (config != null) {
							String sacquireinterval = SystemUtil
									.stringOrDefault(parser.nextText(), "0");
							config.setAcquireinterval(Integer
									.parseInt(sacquireinterval));
						}
					} else if ("op".equals(nodeName)) {
						if (config != null) {
							String sop = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							config.setOp(Integer.parseInt(sop));
						}
					} else if ("name".equals(nodeName)) {
						if (config != null) {
							String sname = SystemUtil.stringOrDefault(
									parser.nextText(), "null");
							config.setName(sname);
						}
					} else if ("id".equals(nodeName)) {
						if (config != null) {
							String sid = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							config.setFileId(Integer.parseInt(sid));
						}
					} else if ("sdkfeature".equals(nodeName)) {
						if (config != null) {
							String sfeature = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							config.setSdkfeature(Integer.parseInt(sfeature));
						}
					} else if ("switchadrate".equals(nodeName)) {
						if (config != null) {
							String sswitchadrate = SystemUtil.stringOrDefault(
									parser.nextText(), "0");
							config.setSwitchadrate(Integer.parseInt(sswitchadrate));
						}
					} else if ("enteradinterval".equals(nodeName)) {
						if (config != null) {
							String senteradinterval = SystemUtil
									.stringOrDefault(parser.nextText(), "0");
							config.setEnteradinterval(Integer.parseInt(senteradinterval));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("mapping".equals(nodeName)) {
						list.add(sizeNo);
					}
					if ("configuration".equals(nodeName)) {
						if (config != null) {
							config.setSizeNOList(list);
							configs.add(config);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			config.setInsertDate(date.getTime());
		} catch (Exception e) {
		}

		return configs;

	}

	/**
	 * 从服务器获取广告配置并保存
	 */
	public static void syncConfigs() {
		MainModuleInstance mainModuleInstance = MainModuleInstance
				.getInstance();
		try {
			if (mainModuleInstance.getRegisterFlag()
					&& ConnectivityUtil.isNetworkAvailable(mainModuleInstance
							.getActivity())) {
				String url = AppConfig.apiUrlStat + "?" + "did="
						+ mainModuleInstance.getRegister().getDrivesId() + "&t=" + 7
						+ "&appsec=" + mainModuleInstance.getAppsec() + "&sv=91";
				ReportLogger.log(1, 3005, url.length());
				HttpEntity entity = ConnectionHelper
						.fetchEntity(url, "".getBytes());

				if (entity != null) {
					InputStream is = entity.getContent();
					ReportLogger.log(2, 3006,
							entity.getContentLength());
					String secStr = "sec====" + mainModuleInstance.getRegister().getSec();

					SecretKeySpec secretKeySpec = new SecretKeySpec(
							mainModuleInstance.getRegister().getSec().getBytes(), "AES");
					BufferedInputStream bin = new BufferedInputStream(is);
					byte[] in2 = new byte[Integer.parseInt(new StringBuilder()
							.append(entity.getContentLength()).toString())];
					// 一次read不一定读满,循环读取到内容长度
					int offset = 0;
					while (offset < in2.length) {
						int n = bin.read(in2, offset, in2.length - offset);
						if (n == -1) {
							break;
						}
						offset += n;
					}

					byte[] out = null;

					InputStream inflateerInputStream = null;

					out = AesUtil.decrypt(in2, secretKeySpec);

					inflateerInputStream = new InflaterInputStream(
							new ByteArrayInputStream(out));
					List configs = parseConfigs(inflateerInputStream);

					SdkDataManager sdkDataManager = SdkDataManager
							.getInstance();
					Date latestDate = new Date(System.currentTimeMillis());
					SdkConfig config;

					if (sdkDataManager.getSdkConfig() == null) {
						sdkDataManager.saveSdkConfigs(configs);
					} else {
						ContentValues values = new ContentValues();
						for (Iterator i = configs.iterator(); i.hasNext();){
						config = (SdkConfig) i.next();
						values.put("sdkfeature", config.getSdkfeature());
						values.put("switchadrate", config.getSwitchadrate());
						values.put("enteradinterval", config.getEnteradinterval());
						values.put("reportinterval", config.getReportinterval());
						values.put("acquireinterval", config.getAcquireinterval());
						values.put("op", config.getOp());
						values.put("name", config.getName());
						values.put("fileId", config.getFileId());
						values.put("insertDate", config.getInsertDate());
						}
						sdkDataManager.updateRecord("sdkconfig", values, "id=?",
								new String[] { "1" });

					}
					for (Iterator it = configs.iterator(); it.hasNext();) {
						config = (SdkConfig) it.next();
						sdkDataManager.saveSizeNos(config.getSizeNOList());
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 应用广告配置
	 */
	public static void applySwitchAdRate() {
		SdkDataManager sdkDataManager = SdkDataManager.getInstance();
		MainModuleInstance mainModuleInstance = MainModuleInstance
				.getInstance();
		SdkConfig sdkConfig = sdkDataManager.getSdkConfig();
		if (sdkConfig == null) {
			mainModuleInstance.setSdkConfigSwitchAdRate(-1);
		} else {
			mainModuleInstance.setSdkConfigSwitchAdRate(sdkConfig.getSwitchadrate());
		}
	}
}
