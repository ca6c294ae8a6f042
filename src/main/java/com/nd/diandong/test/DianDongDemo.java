/*
 * Demo activity for the DianDongPlatform ad SDK. onCreate initializes the platform, shows an ad,
 * attaches a logging ad listener and wires the show and close buttons, and onDestroy releases the
 * ads. The Back key opens a confirm dialog that cannot be cancelled, and only its positive button
 * finishes the activity.
 */
package com.nd.diandong.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.calbedor.radio.R;
import com.nd.diandong.DianDongPlatform;

public class DianDongDemo extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // 初始化
        DianDongPlatform.init(this, "YOUR_APP_ID");

        // Initialization above comes before this and every other platform call in this method.
        DianDongPlatform.showAd(100);
        // 监听广告事件
        DianDongPlatform.setAdListener(new LogAdListener());
        ((Button) this.findViewById(R.id.showad))
                .setOnClickListener(new ShowAdClickListener());
        ((Button) this.findViewById(R.id.closead))
                .setOnClickListener(new CloseAdClickListener());
    }

    @Override
    protected void onDestroy() {
        // 销毁在内存中的广告
        DianDongPlatform.destroyAds();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("点动Demo");
            builder.setMessage("是否确认退出点动Demo?");
            // Not cancelable, so Back cannot dismiss the dialog; one of its two buttons has to be
            // pressed.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new ExitDialogListener(this));
            builder.setNegativeButton("取消", new CancelDialogListener());
            builder.show();
        }
        // Returning true consumes every key, not only Back, so no key reaches the default
        // handling; Back alone never closes the activity.
        return true;
    }
}
