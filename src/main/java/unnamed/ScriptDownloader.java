/*
 * Fetches the script file from the server and hands it on for updating. getUrl builds the request
 * URL and adds a "sign" header and an "st" header from shared preferences. It then downloads the
 * response body to files/temp/script.xml and returns that local path, or null on a client-protocol
 * or I/O failure. onResult passes a non-null result to ScriptUpdateHelper.
 */
package unnamed;

import android.content.Context;

import com.calbedor.tools.Config;
import com.calbedor.tools.Encoder;
import com.calbedor.tools.FileHelper;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.ContextUtil;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 从server端下载script文件
 */
public final class ScriptDownloader extends BaseRequest {
    /**
     * 构造函数
     *
     * @param context context
     */
    public ScriptDownloader(Context context) {
        super(context);
    }

    @Override
    protected final String getUrl() {
        String url = ContextUtil.buildUrl(context, Config.BASE_URL, Config.SCRIPT_PATH, "?pm=android&p=0");
        String sign = SharePreferenceHelper.getString(context, "headsettings",
                "hsbasevalue", "");
        Map<String, String> headmap = new HashMap<String, String>();
        // 设置报头中的"sign"项目
        if (sign != null && sign.length() > 0) {
            headmap.put("sign", Encoder.encode(sign.getBytes()));
        }
        String st = SharePreferenceHelper.getString(context, "ScriptSetting",
                "sthead", "");
        // running is inherited from BaseRequest; when set, "&1" is appended before encoding, and
        // the st header is always sent.
        if (running) {
            st = st + "&1";
        }
        String st_base64 = Encoder.encode(st.getBytes());
        headmap.put("st", st_base64);

        String realpath;
        try {
            // 从网络取script文件，放到指定目录
            String scriptName = "script.xml";
            String scriptpath = "/files/temp" + "/" + scriptName;
            realpath = ContextUtil.getRealPath(context, scriptpath);
            FileHelper.prepareFile(realpath);
            // The download happens here, so getUrl blocks on the network. Only
            // ClientProtocolException and IOException become a null result, and other exceptions
            // propagate.
            FileHelper.saveStream(HttpUtility.httpGetInputStream(url, headmap), realpath);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            realpath = null;
        } catch (IOException e) {
            e.printStackTrace();
            realpath = null;
        }
        return realpath;
    }

    @Override
    protected final void onResult(String result) {
        if (result != null) {
            // 读取新的script文件
            ScriptUpdateHelper updateHelper = new ScriptUpdateHelper(context);
            updateHelper.updateScript(result);
        }
    }
}
