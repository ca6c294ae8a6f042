/*
 * Forwards a string result through ReportSender. The result is first encoded by Crypto.encode with
 * two values from ToolsHelper.getFieldByte.
 */
package com.calbedor.radio;

import com.calbedor.jtools.ToolsHelper;
import com.calbedor.tools.Crypto;
import com.calbedor.tools.ReportSender;
import com.calbedor.tools.android.StringCallback;

/*
*异步回报
*/
final class SongUrlCallback implements StringCallback {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    SongUrlCallback(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onResult(String result) {
        // The sender is initialized on first use, so a result that arrives before any other report
        // still gets sent.
        if (ReportSender.instance == null) {
            ReportSender.init();
        }
        ToolsHelper toolshelper = new ToolsHelper();
        ReportSender.send(Crypto.encode(toolshelper.getFieldByte(564, 2), toolshelper.getFieldByte(564, 3), result));
    }
}
