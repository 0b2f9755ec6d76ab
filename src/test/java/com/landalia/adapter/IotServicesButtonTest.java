package com.landalia.adapter;

import com.landalia.iotvideo.IotJourney;
import com.landalia.web.WebViewActivity;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

/** Issue 36: an IoT camera has no password (its list entry holds only the permission): the owner's tap on its
 * services button in the device list opens the cloud page. */
@RunWith(RobolectricTestRunner.class)
public class IotServicesButtonTest {
    static final String CAM = "10000000000011";

    @Test
    public void ownerOfACameraWithASimReachesTheCloudPage() throws Exception {
        IotJourney journey = new IotJourney();
        ServerStandIn.start().setDeviceInfo(CAM, 0, "89860000000000000001");
        journey.as(CAM);
        IotJourney.tap(journey.row(CAM).itemView, journey.main.getString(R.string.camera_theme)); // its label with a SIM
        WebViewActivity page = (WebViewActivity) journey.host.follow(2);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/vas/index.html"));
        assertTrue(page.getIntent().getStringExtra("currentDevice").contains("\"deviceId\":\"" + CAM + "\""));
    }
}
