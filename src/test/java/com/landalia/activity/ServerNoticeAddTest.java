package com.landalia.activity;

import android.app.Activity;
import android.widget.CheckBox;

import com.landalia.qrcode.DefinedScanActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

/** A camera whose code names network mode 6 (a 4G camera) is added by server notice: the app hands the server the
 * passwords it made for the camera (extranet/setPwd), the server hands them on, the camera reports that it has them,
 * and the app binds it as the owner's, as the other add ways end. */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticeAddTest {
    @Test
    public void cameraAddedByServerNoticeIsBoundToTheOwner() throws Exception {
        // An ID that no other test adds, since the simulated cameras outlive a test.
        String camera = "3100091";
        ServerStandIn.start().reset();
        AppHost.register("fourg@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera(camera, 7, 0, null); // a new camera without a password
        // Set before the login and the scan, so the server already names this add way when the
        // code is read.
        ServerStandIn.start().setDeviceInfo(camera, DefinedScanActivity.SERVER_NOTIFY, ""); // the add way the server names
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("fourg@example.com", "Secret123");

        Activity guide = DeviceList.scan(host, main, "http://qr.example/net?id=" + camera + "&sn=A1&mode=6");
        ((CheckBox) guide.findViewById(R.id.config_cb)).setChecked(true);
        guide.findViewById(R.id.next_tv).performClick();
        Activity bound = host.follow(3);
        assertTrue(String.valueOf(bound), bound instanceof DeviceBindMasterAndAddVisitorActivity);
        // The done text is awaited because the bind follows the camera's report, not the click.
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(bound).contains(bound.getString(R.string.scr_bind_master_done))));
    }
}
