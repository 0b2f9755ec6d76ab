package com.landalia.global;

import android.app.Activity;

import com.landalia.activity.MainActivity;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 8 and 20: the device list the app syncs with the server (DeviceUpdater) at each start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    static final String ME = "list@example.com", OTHER = "sharer@example.com", PWD = "secret123";
    static final String OWN = "3001101", SHARED = "3001102";

    /** A P2P camera the account added (the account server's AddDevice) and one shared with it show after the sync at
     * login and are still there after the next start's sync. */
    @Test
    public void p2pAndSharedDevicesSurviveTheSync() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        AppHost.register(ME, PWD);
        AppHost.register(OTHER, PWD);
        server.bindDevice(ME, OWN, "pass1234");
        server.bindDevice(OTHER, SHARED, "pass5678");
        server.shareDevice(SHARED, ME, 3);
        Activity main = new AppHost().logIn(ME, PWD);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(main).containsAll(List.of(OWN, SHARED))));

        NpcCommon.mThreeNum = ""; // a new start: the sync runs again
        Activity again = new AppHost().launch(5);
        assertTrue(again instanceof MainActivity);
        assertEquals(2, FList.getInstance().size());
        assertEquals(3, FList.getInstance().isContact(SHARED).getPermission());
        assertEquals(271, FList.getInstance().isContact(OWN).getPermission());
    }
}
