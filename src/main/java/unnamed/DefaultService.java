package unnamed;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 默认服务 
 * 
 */
public final class DefaultService extends PairMatcher {
    /** 文件缓存 */
	private FileCache cache = null;
    /**默认解析器 */
	private XmlContentHandler parser = null;
	private List result = null;

	public DefaultService(XmlContentHandler parser) {
		cache = new FileCache();
		this.parser = parser;
	}

	
	/**
	 * 缓存请求结果
	 * @param url 请求地址
	 * @param cacheName 缓存文件路径
	 * @return 缓存或请求得到的内容
	 */
	public static String fetchWithCache(String url, String cacheName) {
		String out = "";
		out = FileCache.readText(cacheName);
		if (out == null || out.equals("")) {
			try {
				out = HttpUtility.httpGetString(url);
				if (out != null && !out.equals("") && cacheName != null
						&& !cacheName.equals("")) {
					com.calbedor.tools.FileUtility.createFile(cacheName);
					com.calbedor.tools.FileUtility.writeString(out, cacheName, "utf-8");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out;
	}

	@Override
	public final int match(String url, String cacheName) {
		DebugLog.log("DefaultService", "xmlPath=" + url + "--cacheName="
				+ cacheName);
		if (cacheName != null && !cacheName.equals("")) {
			result = (ArrayList) FileCache.readObject(cacheName);
		}
		if (result == null || !(result.size() > 0)) {
			result = (List) ResourceParser.parseResource(parser, url);
			/**将获取的结果缓存起来*/
			if (result != null && result.size() > 0) {
				List list = result;
				if (list != null && cacheName != null && !cacheName.equals("")) {
					com.calbedor.tools.FileUtility.createFile(cacheName);
					com.calbedor.tools.SerializeUtil.writeObject(list, cacheName);
				}
			}
		}
		return ((result == null) ? 0 : (result.size() <= 0 ? 0 : 1));
	}
}
