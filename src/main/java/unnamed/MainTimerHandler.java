/*
 * Handler that drives the module's recurring two-minute cycle on the given looper. On a message
 * whose arg1 is 1, it reschedules itself through HandlerManager's handler unless the module is
 * marked destroyed. The first time, it also sends the one-time app info reports. Every pass then
 * starts an ad request, updates hit count, background light, internet type and screen type,
 * resyncs the SDK config when it is absent or a day old, and calls ReportLogger.report. Other arg1
 * values do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.mainmodule.android.MainModuleInstance;
import com.nd.diandong.mainmodule.android.appinfo.AppInfoInstance;
import com.nd.diandong.mainmodule.android.requestAdvModule.RequestModuleInstance;

import java.util.Date;

/**
 * 此类只处理handleMessage
 */
final class MainTimerHandler extends Handler {
    private HandlerManager manager;

    /**
     * 构造函数
     *
     * @param handlerManager handlerManager
     * @param looper looper
     */
    public MainTimerHandler(HandlerManager handlerManager, Looper looper) {
        super(looper);
        manager = handlerManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any exception is swallowed. The next run is posted first, so the two-minute cycle goes on.
        try {
            Message msg1 = null;
            // Dispatch uses arg1, not what, so senders must set arg1 to 1.
            int type = msg.arg1;
            switch (type) {
                case 1:
                    MainModuleInstance main = MainModuleInstance.getInstance();
                    // Once the destroy flag is set, no further pass is queued, though this pass
                    // still runs to the end.
                    if (!main.getDestroyFlag()) {
                        msg1 = Message.obtain();
                        msg1.arg1 = 1;
                        manager.handler.sendMessageDelayed(msg1, 120000L); // 两分钟后执行
                    }
                    boolean alread = main.getSendAppInfoFlag();
                    if (!alread) {
                        // The flag is set before sending, so later passes skip this block even if
                        // one of the sends below throws.
                        main.setSendAppInfoFlag(true);
                        AppInfoInstance app = AppInfoInstance.getInstance();
                        long sTime = System.currentTimeMillis();
                        app.setStime(sTime);
                        app.setHitcount(1);
                        app.setInternetHitCount(1);

                        AppInfoInstance.sendAppInfo();
                        AppInfoInstance.uploadPendingInfo();
                        AppInfoInstance.sendHitInfo();
                        AppInfoInstance.recordBackgroundLight();
                        AppInfoInstance.recordInternetType();
                        AppInfoInstance.recordScreenType();
                    }
                    //开始加载广告
                    RequestModuleInstance.getInstance().startAdRequest();
                    AppInfoInstance.updateHitCount();
                    AppInfoInstance.updateBackgroundLight();
                    //更新联网方式
                    AppInfoInstance.updateInternetType();
                    AppInfoInstance.recordScreenType();
                    Date nowDate = new Date();
                    // 获取sdkConfig信息，判断有无
                    // 判断下时间，即使有，看已经过去快一天没
                    SdkDataManager sdkDataManager = SdkDataManager.getInstance();
                    // A missing config is synced at once; otherwise the age check below decides.
                    if (sdkDataManager.getSdkConfig() == null) {
                        SdkConfigSync.syncConfigs();
                    } else {
                        // Elapsed milliseconds since the config's update time. Integer division by
                        // 86,400,000 syncs only once a full day has passed: 23 hours gives 0 and
                        // no sync, 25 hours gives 1 and a sync.
                        long timeDivide = (nowDate.getTime() - sdkDataManager.getSdkConfig().getUpdateTime());
                        if (timeDivide / (1000 * 60 * 60 * 24) >= 1) {
                            SdkConfigSync.syncConfigs();

                        }
                    }

                    ReportLogger.report();

                    break;

                default:
                    break;
            }

        } catch (Exception e) {

        }
    }

}
