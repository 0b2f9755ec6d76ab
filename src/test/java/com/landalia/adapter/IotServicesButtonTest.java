/*
 * Seeds ServerStandIn with two IoT cameras and one product model that supports cloud storage, and
 * gives the second camera a different model in IoTCameraSim. It then builds the owner's device
 * list through IotJourney. Only the camera of the supported model shows its services control.
 * Tapping that camera's label leads to a WebViewActivity whose intent carries the cloud page URL
 * and the device's JSON.
 */
package com.landalia.adapter;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.google.gson.JsonPrimitive;
import com.landalia.iotvideo.IotJourney;
import com.landalia.web.WebViewActivity;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An IoT camera has no password (its list entry holds only the permission): the owner's tap on its
 * services button in the device list opens the cloud page. Only a camera whose type (product model) the
 * value-added server lists as supporting cloud storage has the button. */
@RunWith(RobolectricTestRunner.class)
public class IotServicesButtonTest {
    /**
     * Two IoT camera ids. LITE_CAM gets its own product model below, so it falls outside the
     * supported type.
     */
    static final String CAM = "10000000000011", LITE_CAM = "10000000000015";

    @Test
    public void ownerOfACameraWithASimReachesTheCloudPage() throws Exception {
        IotJourney journey = new IotJourney();
        ServerStandIn.start().setDeviceInfo(CAM, 0, "89860000000000000001");
        ServerStandIn.start().setDeviceInfo(LITE_CAM, 0, "89860000000000000002");
        ServerStandIn.start().setTypeSupport("SIM-CAM", true, false); // the simulated cameras' product model
        // Overrides LITE_CAM's simulated product model, so it no longer matches the type given
        // support on the line before.
        IoTCameraSim.set(IoTCameraSim.addCamera(LITE_CAM, false).model, "ProConst._productInfo.productModel", new JsonPrimitive("SIM-CAM-LITE"));
        journey.as(CAM, LITE_CAM);
        // Index 6 of the control group is the button under test; it stays hidden for the
        // unsupported model.
        assertFalse(journey.row(LITE_CAM).deviceControlView.binding.deviceControlView.group.get(6).isShown());
        assertTrue(journey.row(CAM).deviceControlView.binding.deviceControlView.group.get(6).isShown());
        IotJourney.tap(journey.row(CAM).itemView, journey.main.getString(R.string.camera_theme)); // its label with a SIM
        WebViewActivity page = (WebViewActivity) journey.host.follow(2);
        // The page URL ends with the cloud path, and the device extra is JSON that names CAM by
        // its deviceId.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/vas/index.html"));
        assertTrue(page.getIntent().getStringExtra("currentDevice").contains("\"deviceId\":\"" + CAM + "\""));
    }
}
