/*
 * Sends byte bodies by HTTP POST with fixed timeouts and retries after a timeout, returning the
 * response entity only for status 200 and null otherwise. postData delegates to executePost and
 * turns every exception into a null result. A protocol error while the module is registered resets
 * registration.
 */
package unnamed;

import com.nd.diandong.mainmodule.android.MainModuleInstance;
import com.nd.diandong.mainmodule.android.registerModule.RegisterModuleInstance;

import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpConnector {
	private static String tag = "ConnectionModule";

	private static HttpConnector instance = new HttpConnector();

	/**
	 * 使用httpPost的方式请求数据
	 */
	public static HttpEntity postData(String url, byte[] str) {
		String urlLog = "url==" + url;
		HttpEntity httpEntity = null;
		HttpConnector instance = new HttpConnector();
		try {
			// Exceptions from executePost, including runtime ones, are swallowed, so callers must
			// treat null as any kind of failure.
			httpEntity = instance.executePost(url, str);
		} catch (Exception e) {
		}
		String entityLog = "httpEntity====" + httpEntity;
		return httpEntity;
	}

	/**
	 * 执行 POST 请求, 超时时最多重试 3 次
	 */
	private static HttpEntity executePost(String url, byte[] map) {
		HttpEntity entity = null;
		int time = 0;

		BasicHttpParams params = new BasicHttpParams();
		// Both the connect timeout and the read timeout are 30 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpPost httpPost = new HttpPost(url);
		// With expect-continue off, the body is sent at once instead of waiting for a 100 Continue
		// reply.
		httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);

		httpPost.setEntity(new ByteArrayEntity(map));
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			if(MainModuleInstance.getInstance().getRegisterFlag()) {
				RegisterModuleInstance.getInstance().resetRegister();
			}
			
		} catch (SocketTimeoutException e) {
			// Each failed retry raises time and success breaks out, so at most three retries run,
			// each after a 10 second sleep; if all fail, httpResponse stays null.
			while (time < 3) {
				try {
					Thread.currentThread();
					Thread.sleep(10000);
					httpResponse = httpClient.execute(httpPost);
					break;
				} catch (Exception e1) {
					time++;
					continue;
				}
			}
		} catch (Exception e) {

		}

		if (null != httpResponse) {
			if (null != MainModuleInstance.getInstance().getAdvManager()) {
				String statusLog = "当前服务器返回码是:" + httpResponse.getStatusLine().getStatusCode();
			}
			String codeLog = "code==" + httpResponse.getStatusLine().getStatusCode();
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The entity is returned unread; the caller must read its content.
				entity = httpResponse.getEntity();
			} else if ((httpResponse.getStatusLine().getStatusCode() == 303) && "50003".equals("")) {
				RegisterModuleInstance.getInstance().resetRegister();
			}
		}
		return entity;
	}
}
