package unnamed;

import android.content.Context;

import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ReportClient;
import com.calbedor.tools.android.ContextUtil;
import com.calbedor.tools.android.DebugLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** 
 * 脚本更新的辅助类
 */
public final class ScriptUpdateHelper {
	private Context context;

	/**
	 * 构造函数
	 * @param ctx 上下文环境
	 */
	public ScriptUpdateHelper(Context ctx) {
		this.context = ctx;
	}

	/**
	 * 更新脚本
	 * @param scriptSettingPath 脚本配置的本地缓存路径
	 * @return ScriptEntityHandler对象,失败时为null
	 */
	public final ScriptEntityHandler updateScript(String scriptSettingPath) {
		ScriptEntityHandler m = null;
		if (scriptSettingPath != null && FileUtility.exists(scriptSettingPath)) {
			try {
				FileInputStream fis = new FileInputStream(scriptSettingPath);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				ScriptEntityHandler handler = new ScriptEntityHandler();
				xmlReader.setContentHandler(handler);
				xmlReader.parse(new InputSource(new InputStreamReader(fis)));

				String surl = handler.scriptEntity.getUrl();
				String sFileName = handler.scriptEntity.getFileName();

				StringBuilder sb = new StringBuilder();
				sb.append("/files/scripts");
				sb.append("/");
				sb.append(sFileName);
				String sPath = ContextUtil.resolvePath(context, sb.toString());
				boolean saved;
				if (HttpUtility.isUrl(surl)) {
					String result = HttpUtility.httpGetString(surl);
					saved = result != null && result.length() > 50;
					if (saved) {
						FileUtility.createFile(sPath);
						FileUtility.writeString(result, sPath, "utf-8");
					}
				} else {
					saved = FileUtility.copyFile(context, surl, sPath);
				}
				sb.delete(0, sb.length());
				// 只有全部成功才返回解析结果
				if (saved) {
					m = handler;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (m != null
					&& m.scriptEntity.getFileName() != null
					&& m.scriptEntity.getFileName().length() > 0) {
				SharePreferenceHelper.setSharepreferenceString(context,
						"ScriptSetting", "stfilename",
						m.scriptEntity.getFileName());
				SharePreferenceHelper.setSharepreferenceInt(context,
						"ScriptSetting", "stversion",
						m.scriptEntity.getVersion());
				String scriptId = ContextUtil.getPackageInfo(context)
						.packageName;
				String sthead = ReportClient
						.format("{0}&{1}", scriptId,
								m.scriptEntity.getVersion());
				SharePreferenceHelper.setSharepreferenceString(context,
						"ScriptSetting", "sthead", sthead);
			} else {
				DebugLog.log("ScriptUpdateHelper",
						"update scriptsettings fail!");
			}
		}

		return m;

	}
}
