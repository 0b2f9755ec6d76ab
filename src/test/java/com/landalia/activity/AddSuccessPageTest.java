package com.landalia.activity;

import android.app.Activity;


import com.landalia.global.FList;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new camera added by wire is bound to the account as its owner; one that comes with a cloud package
 * (the server's isPackage) ends on the page that activates it (AddSuccessBuyVasActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddSuccessPageTest {
    @Test
    public void cameraWithACloudPackageEndsOnItsActivationPage() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("installer@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera("3100081", 7, 0, null); // a new camera without a password
        ServerStandIn.start().setCloudPlan("3100081", true);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("installer@example.com", "Secret123");

        LocalDeviceListActivity wired = DeviceList.wiredSearch(host, main);
        assertTrue(AppHost.await(() -> DeviceList.found(wired, "3100081")));
        DeviceList.tapFound(wired, "3100081");

        Activity bound = host.follow(4);
        assertTrue(bound instanceof DeviceBindMasterAndAddVisitorActivity);
        assertTrue(AppHost.visibleTexts(bound).contains(bound.getString(R.string.scr_bind_master_done)));
        bound.findViewById(R.id.btn_next).performClick();
        Activity done = host.follow(1);
        assertTrue(done instanceof AddSuccessBuyVasActivity);
        assertEquals(1, FList.getInstance().isContact("3100081").getAddType()); // the account's own camera
    }
}
