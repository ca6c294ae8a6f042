/*
 * Drives the ad SDK end to end under Robolectric: each test launches the demo activity, which
 * starts the SDK. The tests then advance the main looper's clock and let the SDK's threads run,
 * polling StubServer's recorded requests and SdkDataManager's stored rows. Covered are
 * registration and configuration, the permission dialog, fetching and showing ads, size choice,
 * clicks, visibility calls, usage counting, and uploads on the next start. State in the
 * getInstance singletons outlives a test. freshDevice and freshProcess reset the registration or
 * the in-process counters where a test needs that, and quit() tears the activity down after each
 * test.
 */
package com.nd.diandong;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.calbedor.radio.R;
import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.android.entity.Register;
import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.SdkConfig;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;
import com.nd.diandong.mainmodule.android.registerModule.RegisterModuleInstance;
import com.nd.diandong.mainmodule.android.reportInfoModule.ReportInfoInstance;
import com.nd.diandong.test.DianDongDemo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;
import unnamed.SdkDataManager;

/** The ad SDK's jobs, started as the app starts them, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class DianDongPlatformTest {
    /**
     * HOST and the two paths pick out the SDK's requests among everything the server recorded: API
     * carries types 1 and 2, CGI carries type 6.
     */
    private static final String HOST = "dev-server.example";
    private static final String API = "/v2/svc/android/a2.do";
    private static final String CGI = "/v2/svc/android/c.do";

    /**
     * Set by launch(); requests() reads from it.
     */
    private StubServer stub;
    /**
     * Kept so quit() and the upload test can take the activity through pause, stop and destroy.
     */
    private ActivityController<DianDongDemo> demo;
    /**
     * A copy-on-write list lets the listener add events while waitFor reads them from the test
     * thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    /** The demo screen starts the SDK: init, showAd(100); the app's listener joins. */
    private DianDongDemo launch() {
        stub = StubServer.startShared();
        DianDongPlatform.destroyAds(); // whatever an earlier test left running ends first
        new File("/data/data/com.calbedor.radio").mkdirs(); // the app's data directory on a device
        // All four permissions are granted; the test that skips launch() expects an exit dialog
        // naming READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, ACCESS_NETWORK_STATE,
                ACCESS_WIFI_STATE, INTERNET);
        demo = Robolectric.buildActivity(DianDongDemo.class).setup();
        // Made visible right after setup, so the ad views see a shown window.
        showWindow(demo.get());
        // Records each ready and closed callback with its view's id, for example "ready 100".
        DianDongPlatform.setAdListener(new AdViewListener() {
            public void onAdReady(AdView v) { events.add("ready " + v.getId()); }
            public void onAdClosed(AdView v) { events.add("closed " + v.getId()); }
        });
        // Nothing below can work before the SDK has registered the device.
        waitFor("registered", () -> MainModuleInstance.getInstance().getRegisterFlag());
        return demo.get();
    }

    /** A device the ad server has served nothing yet (it drops tasks once their views are reported). */
    private static void freshDevice() {
        // The old id is kept so the wait below can tell a new registration from the old one.
        String old = MainModuleInstance.getInstance().getRegister().getDrivesId();
        RegisterModuleInstance.getInstance().resetRegister();
        // Both conditions are needed, because the flag alone may still be set from the earlier
        // registration.
        waitFor("registered anew", () -> MainModuleInstance.getInstance().getRegisterFlag()
                && !old.equals(MainModuleInstance.getInstance().getRegister().getDrivesId()));
    }

    /** Robolectric leaves a shown window's visibility GONE; on a device it is VISIBLE. */
    private static void showWindow(DianDongDemo activity) {
        // Sent to the decor view, so every view under it, ad views included, hears that it is
        // visible.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    @After
    public void quit() {
        if (demo != null) {
            demo.pause().stop().destroy(); // onDestroy: destroyAds
        }
    }

    /** Lets the SDK's threads work while the clock runs (the SDK's timers follow it). */
    private static void waitFor(String what, BooleanSupplier done) {
        // Up to 400 passes, each moving the main looper's clock on by 1 s and sleeping 25 ms of
        // real time: about 400 simulated seconds within about 10 real ones.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** This device's requests of type t (the stand-in may serve other test runs too). */
    private List<String> requests(String path, String t) {
        // The trailing & keeps one device id from matching another id that starts with the same
        // digits.
        String mine = "did=" + MainModuleInstance.getInstance().getRegister().getDrivesId() + "&";
        List<String> out = new ArrayList<String>();
        for (String r : stub.received(HOST, path)) {
            // t may be the first parameter or a later one; the & after the value keeps t=1 from
            // matching t=12.
            if ((r.startsWith("t=" + t + "&") || r.contains("&t=" + t + "&")) && r.contains(mine)) {
                out.add(r);
            }
        }
        return out;
    }

    private static AdvWebView shownAd(AdView view) {
        // The newest ad is the view's last child.
        waitFor("an ad in view " + view.getId(), () -> view.getChildCount() > 0);
        return (AdvWebView) view.getChildAt(view.getChildCount() - 1);
    }

    /** A tid with as many show rows as its task's count: the next upload sends it. */
    private static String uploadable() {
        // Rows with a click count of 0 are shows. The first tid whose show rows reach its stored
        // task's view count is returned. Tids with no stored task, and the case of none ready,
        // give null.
        List<StatData> rows = SdkDataManager.getInstance().getStatDataList();
        for (StatData s : rows) {
            TaskAdv task = SdkDataManager.getInstance().getTaskAdvByTid(s.getTid());
            int shows = 0;
            for (StatData o : rows) {
                shows += o.getTid().equals(s.getTid()) && o.getClickCount() == 0 ? 1 : 0;
            }
            if (task != null && shows >= task.getViewCount()) {
                return s.getTid();
            }
        }
        return null;
    }

    /** How many stats uploads (t=1) carried tid. */
    private int sent(String tid) {
        int n = 0;
        for (String r : requests(API, "1")) {
            // Counts the uploads whose XML has an item for this tid.
            n += r.contains("<item><tid>" + tid + "</tid><view><count>") ? 1 : 0;
        }
        return n;
    }

    /** What a new process starts with: no shows counted, nothing reported or being reported. */
    private static void freshProcess() {
        // Clears the in-memory show counts and report map and unsets the start flag, so the next
        // launch behaves like the first one of a process.
        MainModuleInstance.getInstance().getStatCounts().clear();
        MainModuleInstance.getInstance().getReportMap().clear();
        ReportInfoInstance.getInstance().setStartFlag(false);
    }

    @Test
    public void initRegistersWithTheAdServerAndSyncsItsConfiguration() {
        launch();
        assertNull("all permissions granted: no exit dialog", ShadowAlertDialog.getLatestAlertDialog());
        Register reg = MainModuleInstance.getInstance().getRegister();
        // The device's sec value is always 16 characters long.
        assertEquals(16, reg.getSec().length());
        assertTrue(reg.getDrivesId().length() > 0);
        // the timer asks for the configuration (t=7) once registered, and keeps it with its size table
        waitFor("configuration saved", () -> SdkDataManager.getInstance().getSdkConfig() != null
                && SdkDataManager.getInstance().getSizeNoList().size() == 5);
        SdkConfig config = SdkDataManager.getInstance().getSdkConfig();
        assertEquals(1, config.getSdkfeature());
        assertEquals(30, config.getSwitchadrate());
        assertEquals(10, config.getEnteradinterval());
        assertEquals(3, config.getFileId());
        // The third entry of the size table.
        assertEquals(8102, SdkDataManager.getInstance().getSizeNoList().get(2).getSizeno());
    }

    @Test
    public void missingPermissionsShowTheExitDialog() {
        // No launch(): permissions are not granted, so the SDK must ask to exit.
        demo = Robolectric.buildActivity(DianDongDemo.class).setup();
        waitFor("exit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(READ_PHONE_STATE));
    }

    @Test
    public void showAdFetchesTheTaskUnpacksItsZipAndShowsItInTheBanner() {
        DianDongDemo activity = launch();
        freshDevice();
        // adViews is keyed by the id given to showAd, here 100.
        AdView banner = DianDongPlatform.INSTANCE.adViews.get(100);
        // The banner is added straight to the decor view, not into the demo's layout.
        assertSame(activity.getWindow().getDecorView(), banner.getParent());
        waitFor("ads acquired", () -> !requests(API, "2").isEmpty());
        AdvWebView web = shownAd(banner);
        assertEquals("320x480 screen: the widest size that fits", 2101, banner.getSizeType());
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is loaded from the unpacked zip under the app's res directory, in folder
        // banner1 or banner2.
        assertTrue(url, url.matches("file:///data/data/com.calbedor.radio/res/dev-serverexampleresbanner[12]/index.html"));
        assertTrue(new File(url.substring(7)).exists());
        // The ad request's s parameter lists the supported sizes, with 2101 among them.
        assertTrue(requests(API, "2").get(0).matches("(?s).*&s=(\\d+,)*2101,.*"));
        assertEquals(320, web.getResWidth());
        // the banner flips to the next ad; with two the listener hears it is ready
        waitFor("ready", () -> events.contains("ready 100"));
    }

    @Test
    public void adViewFromALayoutAsksForAnAdOfItsOwnSize() {
        DianDongDemo activity = launch();
        freshDevice();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "240px")
                .addAttribute(android.R.attr.layout_height, "38px").build();
        // Built from layout attributes alone: 240 × 38 px.
        AdView view = new AdView(activity, attrs);
        ((ViewGroup) activity.findViewById(R.id.showad).getParent()).addView(view);
        showWindow(activity);
        AdvWebView web = shownAd(view);
        // The 240 px width gets size type 1101, and the server answers it with task 5001.
        assertEquals(1101, view.getSizeType());
        assertEquals(240, web.getResWidth());
        assertEquals("5001", web.getTid());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void adViewHeightIsInDpOnAHighDensityScreen() {
        DianDongDemo activity = launch();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "240dip")
                .addAttribute(android.R.attr.layout_height, "38dip").build();
        AdView view = new AdView(activity, attrs);
        // Width is fixed at 480 and height is left unspecified, so the view chooses its own
        // height: 38 dp at xhdpi's 2× scale is 76 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        assertEquals(76, view.getMeasuredHeight());
    }

    @Test
    public void usageTimerCountsItsPassesOnTheSameNetwork() {
        launch();
        // the first pass records the network row (count 1), then counts itself on it
        boolean[] counted = new boolean[1];
        // A one-element array lets the lambda keep its result between polls; network rows have
        // event type 2 or 3.
        waitFor("network use counted", () -> {
            for (AppInfo a : SdkDataManager.getInstance().getAppInfoList()) {
                counted[0] |= (a.getEventtype() == 2 || a.getEventtype() == 3) && a.getCount() >= 2;
            }
            return counted[0];
        });
    }

    @Test
    public void aShowWhileItsTaskIsNotStoredLeavesTheCountForItsNextServing() {
        launch();
        freshProcess();
        DianDongPlatform.reportShow(1L, 2L, "7777", 1); // task 7777 was dropped after its report
        TaskAdv task = new TaskAdv();
        task.setTid("7777");
        task.setViewCount(1);
        // Stores the task with a view count of 1 and no resources.
        SdkDataManager.getInstance().saveAdvs(List.of(task), new ArrayList<ResourceAdv>());
        waitFor("task stored", () -> SdkDataManager.getInstance().getTaskAdvByTid("7777") != null);
        // Once the task is stored, the same report must produce a show row for it.
        DianDongPlatform.reportShow(1L, 2L, "7777", 1);
        waitFor("its show row", () -> {
            for (StatData s : SdkDataManager.getInstance().getStatDataList()) {
                if ("7777".equals(s.getTid())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void clickOnAnAdRecordsTheClickAndOpensTheLink() {
        launch();
        freshDevice();
        AdvWebView web = shownAd(DianDongPlatform.INSTANCE.adViews.get(100));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // tel: links are handled in the app (true) and open the dialer with the same number.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // http links open a VIEW intent on the same address.
        client.shouldOverrideUrlLoading(web, "http://music.musicsource.example/");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://music.musicsource.example/", view.getDataString());
        // video links open their address as written, with no port in it
        for (String link : new String[] {"pkg:http://music.musicsource.example/Video/Ad.mp4",
                "video:http://music.musicsource.example/Video/Ad.mp4"}) {
            client.shouldOverrideUrlLoading(web, link);
            Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("http://music.musicsource.example/Video/Ad.mp4", video.getDataString());
            assertEquals("video/*", video.getType());
        }
        // Waits until the click counts on this ad's rows add up to at least 2.
        waitFor("click rows", () -> {
            int clicks = 0;
            for (StatData s : SdkDataManager.getInstance().getStatDataList()) {
                clicks += web.getTid().equals(s.getTid()) ? s.getClickCount() : 0;
            }
            return clicks >= 2;
        });
    }

    @Test
    public void demoButtonsAndPlatformCallsHideAndShowTheBannerUntilDestroyed() {
        DianDongDemo activity = launch();
        AdView banner = DianDongPlatform.INSTANCE.adViews.get(100);
        activity.findViewById(R.id.closead).performClick(); // closeAdViews
        assertEquals(View.INVISIBLE, banner.getVisibility());
        activity.findViewById(R.id.showad).performClick(); // openAdViews
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Hiding through the platform and then showing view 100 alone must leave the banner
        // visible.
        DianDongPlatform.closeAdViews();
        DianDongPlatform.openAdView(100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // back asks first; its confirm button ends the screen
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认退出点动Demo?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the exit; idling runs the finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // destroyAds must mark both the service and the main module destroyed.
        DianDongPlatform.destroyAds();
        assertTrue(SZJServiceInstance.getInstance().isDestroyed());
        assertTrue(MainModuleInstance.getInstance().getDestroyFlag());
    }

    @Test
    public void nextLaunchUploadsShowStatsAndUsageAndDeletesTheSentRows() {
        freshProcess(); // what an earlier start in this JVM (the list screen's banner) reported stays unsent
        launch();
        // Waits until every earlier show that was ready has been uploaded, so any tid found next
        // is new.
        waitFor("stats of earlier runs sent", () -> uploadable() == null);
        freshDevice();
        freshProcess();
        // shows are recorded as the banner flips, up to the task's count
        String[] tid = new String[1];
        // The lambda stores the found tid in tid[0] while it tests it.
        waitFor("shows recorded", () -> (tid[0] = uploadable()) != null);
        waitFor("usage rows", () -> !SdkDataManager.getInstance().getAppInfoList().isEmpty());
        // The ids of the current usage and show rows are kept, so their deletion after upload can
        // be checked.
        List<Integer> usage = new ArrayList<Integer>();
        for (AppInfo a : SdkDataManager.getInstance().getAppInfoList()) {
            usage.add(a.getId());
        }
        List<Integer> shows = new ArrayList<Integer>();
        for (StatData s : SdkDataManager.getInstance().getStatDataList()) {
            shows.add(s.getId());
        }
        // Baselines: the waits below need uploads beyond these counts.
        int sent1 = sent(tid[0]);
        int sent6 = requests(CGI, "6").size();
        demo.pause().stop().destroy(); // b(): modules closed

        // Cleared again so the coming launch() starts as a new process does and uploads what was
        // stored.
        freshProcess();
        launch(); // the next start uploads
        // A new stats upload carrying the tid must have been sent.
        waitFor("stats sent", () -> sent(tid[0]) > sent1);
        // Every show row recorded before the restart for this tid must be gone.
        waitFor("sent stats rows deleted", () -> {
            for (StatData s : SdkDataManager.getInstance().getStatDataList()) {
                if (s.getTid().equals(tid[0]) && shows.contains(s.getId())) {
                    return false;
                }
            }
            return true;
        });
        // At least two usage uploads beyond the baseline; the first of them must carry the app's
        // id field as written.
        waitFor("usage sent", () -> requests(CGI, "6").size() >= sent6 + 2);
        assertTrue(requests(CGI, "6").get(sent6).contains("YOUR_APP_ID\\f5\\f"));
        // Every usage row recorded before the restart must be gone.
        waitFor("sent usage rows deleted", () -> {
            for (AppInfo a : SdkDataManager.getInstance().getAppInfoList()) {
                if (usage.contains(a.getId())) {
                    return false;
                }
            }
            return true;
        });
    }
}
