package com.landalia.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.hdl.webviewdialog.WebViewDialog;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.iotvideo.util.utils.systemmsg.SystemWebJSInterface;
import com.landalia.web.WebViewActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IoT cloud's system notices after a login: one for the home page shows there as a web dialog, and
 * the Me tab's system messages list them and open a notice's page, beside the messages the P2P server
 * pushes. */
@RunWith(RobolectricTestRunner.class)
public class ReadSystemMessageTest {
    final ServerStandIn server = ServerStandIn.start();
    final AppHost host = new AppHost();
    String page;

    @Before
    public void noticeOnTheServer() {
        // a new process: the app-wide notice cache outlives Robolectric's per-test Application
        SystemMessageUtils.getInstance().mContext = RuntimeEnvironment.getApplication();
        SystemMessageUtils.getInstance().clearMessage();
        server.reset();
        page = server.url() + "notice/maintenance.html";
        server.notices.add(Map.of("tag", "SysMaintance", "title", "Service maintenance tonight", "url", page, "showOpt", 1));
        AppHost.register("notice@example.com", "Secret123");
    }

    @After
    public void processEnds() {
        host.finishAll();
        SystemMessageUtils.getInstance().clearMessage();
    }

    @Test
    public void homePageNoticeShowsAfterLogin() throws Exception {
        host.logIn("notice@example.com", "Secret123");
        assertTrue(AppHost.await(() -> WebViewDialog.last != null
                && page.equals(shadowOf(WebViewDialog.last.getWebView().getWebview()).getLastLoadedUrl())));
        WebView web = WebViewDialog.last.getWebView().getWebview();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the web engine has the page
        assertTrue(WebViewDialog.last.isShowing());
    }

    @Test
    public void noticeIsListedAndOpensItsPage() throws Exception {
        Activity main = host.logIn("notice@example.com", "Secret123");
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.rl_system_message).performClick();
        SysMsgActivity screen = (SysMsgActivity) host.follow(1);
        assertTrue(AppHost.await(() -> screen.lv_message.getCount() == 1));
        assertEquals("Service maintenance tonight", screen.lv_message.getAdapter().getItem(0));
        IotJourney.layout(screen.lv_message);
        screen.lv_message.performItemClick(screen.lv_message.getChildAt(0), 0, 0); // the row's tap
        Activity opened = host.follow(1);
        assertEquals(WebViewActivity.class, opened.getClass());
        assertEquals(page, opened.getIntent().getStringExtra(WebViewActivity.URL));
    }

    /** A camera the person named "Tom's camera" when adding it: at the next start the notice's page, as a dialog
     * and opened from the system messages, gets the account's devices (appCallJS's session) with that name. */
    @Test
    public void noticePagesGetADeviceNameWithAQuote() throws Exception {
        Map<String, Object> notice = server.notices.remove(0); // published after the camera is added
        DeviceCommander.getInstance().addCamera("3100094", 7, 0, null); // a new camera without a password
        MainActivity main = (MainActivity) host.logIn("notice@example.com", "Secret123");
        LocalDeviceListActivity wired = DeviceList.wiredSearch(host, main);
        assertTrue(AppHost.await(() -> DeviceList.found(wired, "3100094")));
        DeviceList.tapFound(wired, "3100094");
        DeviceBindMasterAndAddVisitorActivity bound = (DeviceBindMasterAndAddVisitorActivity) host.follow(4);
        bound.et_device_name.setText("Tom's camera");
        bound.btn_next.performClick();
        host.follow(1);
        host.finishAll();

        server.notices.add(notice);
        main = (MainActivity) host.logIn("notice@example.com", "Secret123");
        assertTrue(AppHost.await(() -> WebViewDialog.last != null
                && page.equals(shadowOf(WebViewDialog.last.getWebView().getWebview()).getLastLoadedUrl())));
        WebView web = WebViewDialog.last.getWebView().getWebview();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the web engine has the page
        assertEquals("Tom's camera", deviceNames(shadowOf(web).getLastEvaluatedJavascript()));

        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.rl_system_message).performClick();
        SysMsgActivity screen = (SysMsgActivity) host.follow(1);
        assertTrue(AppHost.await(() -> screen.lv_message.getCount() == 1));
        IotJourney.layout(screen.lv_message);
        screen.lv_message.performItemClick(screen.lv_message.getChildAt(0), 0, 0);
        WebView opened = ((WebViewActivity) host.follow(1)).getViewDataBinding().cwvWebview.getWebview();
        ((SystemWebJSInterface) shadowOf(opened).getJavascriptInterface("nativeObj")) // the page asks for its session
                .postMsg("{\"mesgType\":\"notificationOperation\",\"mesgContent\":{\"option\":\"requestNewSessionStorageData\"}}");
        host.follow(1);
        assertEquals("Tom's camera", deviceNames(shadowOf(opened).getLastEvaluatedJavascript()));
    }

    /** The names in the device list of the session that a script hands to the page's appCallJS, read as the page's
     * JavaScript reads the script's string argument. */
    static String deviceNames(String script) throws JSONException {
        JSONTokener argument = new JSONTokener(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        String session = (String) argument.nextValue();
        assertFalse(script, argument.more()); // the string is the whole argument
        JSONArray devices = new JSONObject(session).getJSONObject("mesgContent").getJSONArray("deviceList");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.length(); i++) names.add(devices.getJSONObject(i).getString("deviceName"));
        return String.join(", ", names);
    }

    /** A system message the P2P server pushes while the list is open shows in it; a tap opens it and marks it read,
     * and the Me tab's mark for unread messages goes. */
    @Test
    public void pushedMessageIsListedOpenedAndRead() throws Exception {
        Activity main = host.logIn("notice@example.com", "Secret123");
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.rl_system_message).performClick();
        SysMsgActivity screen = (SysMsgActivity) host.follow(1);
        DeviceCommander.getInstance().pushSystemMessage("{\"topicVersion\":\"1\",\"showOption\":\"1\",\"optOption\":\"0\","
                + "\"pageIndex\":\"0\",\"url\":\"\",\"topicType\":\"1\",\"title\":\"New firmware\",\"summary\":\"Sharper night vision\","
                + "\"content\":\"Update the cameras from their settings.\"}");
        host.follow(1);
        IotJourney.layout(screen.rv_sys_msg);
        View row = screen.rv_sys_msg.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppHost.visibleTexts(row).containsAll(List.of("New firmware", "Sharper night vision")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_new).getVisibility());
        row.performClick();
        Activity detail = host.follow(1);
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("New firmware", "Update the cameras from their settings.")));
        detail.findViewById(R.id.iv_back).performClick();
        host.follow(1);
        screen.back_btn.performClick();
        host.follow(1);
        assertEquals(View.GONE, main.findViewById(R.id.notify_img).getVisibility());
    }
}
