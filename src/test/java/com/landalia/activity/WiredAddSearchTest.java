/*
 * Registers and logs in while DeviceCommander simulates two cameras, then opens wired adding and
 * checks both IDs are among LocalDeviceListActivity's visible texts.
 */
package com.landalia.activity;



import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        DeviceCommander.getInstance().addCamera("3100401", 7, 0, "Cam12345");
        // The two cameras differ in their third argument and password, and both must still be
        // listed.
        DeviceCommander.getInstance().addCamera("3100402", 7, 0x2a, null);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("installer@example.com", "Secret123");

        LocalDeviceListActivity wired = DeviceList.wiredSearch(host, main);
        // The await's result is ignored; the assertion below repeats the check and puts the texts
        // found into its failure message.
        AppHost.await(() -> AppHost.visibleTexts(wired).containsAll(List.of("3100401", "3100402")));
        List<String> texts = AppHost.visibleTexts(wired);
        assertTrue(texts.toString(), texts.containsAll(List.of("3100401", "3100402")));
    }
}
