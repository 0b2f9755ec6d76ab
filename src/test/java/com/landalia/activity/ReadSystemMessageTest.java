package com.landalia.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: reading a system message in SysMsgActivity (the notices of the IoT cloud's notice service). */
@RunWith(RobolectricTestRunner.class)
public class ReadSystemMessageTest {

    @Test
    public void noticeFromTheServerIsListedAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        String page = server.url() + "notice/maintenance.html";
        server.notices.add(Map.of("tag", "SysMaintance", "title", "Service maintenance tonight", "url", page, "showOpt", 0));
        // the app-wide cache outlives Robolectric's per-test Application: point it at this one
        SystemMessageUtils.getInstance().mContext = app;
        SystemMessageUtils.getInstance().clearMessage();

        SysMsgActivity screen = Robolectric.buildActivity(SysMsgActivity.class, new Intent(app, SysMsgActivity.class)).setup().get();
        for (int i = 0; i < 250 && screen.lv_message.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, screen.lv_message.getCount());
        assertEquals("Service maintenance tonight", screen.lv_message.getAdapter().getItem(0));
        assertEquals(View.GONE, screen.tx_no_message.getVisibility());

        screen.lv_message.performItemClick(null, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra(WebViewActivity.URL));
    }
}
