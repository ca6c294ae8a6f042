package unnamed;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ReportClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Sends a JSON object as one form field. */
final class FeedbackUploader {

	/** POSTs key=json (UTF-8) to url and returns the answer's text; throws on failure or a status other than 200. */
	static String upload(JSONObject json, String url, String key) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(key, json.toString()));
		return ReportClient.readString(HttpUtility.httpPostInputStream(url, null, params, "UTF-8"), "UTF-8");
	}
}
