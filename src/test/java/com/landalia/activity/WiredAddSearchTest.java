package com.landalia.activity;



import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

/** Wired adding lists the P2P cameras the LAN search finds on the phone's network. */
@RunWith(RobolectricTestRunner.class)
public class WiredAddSearchTest {
    @Test
    public void wiredAddingListsTheCamerasOnTheLan() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("installer@example.com", "Secret123");
        // The two cameras differ in their third argument and in whether the last argument is a
        // string or null; the test needs both ids listed.
        DeviceCommander.getInstance().addCamera("3100401", 7, 0, "Cam12345");
        DeviceCommander.getInstance().addCamera("3100402", 7, 0x2a, null);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("installer@example.com", "Secret123");

        LocalDeviceListActivity wired = DeviceList.wiredSearch(host, main);
        // The screen must list both ids at once; await checks them up to 500 times, running the
        // looper for 10 ms and sleeping 20 ms between checks.
        assertTrue(AppHost.await(() -> DeviceList.found(wired, "3100401") && DeviceList.found(wired, "3100402")));
    }
}
