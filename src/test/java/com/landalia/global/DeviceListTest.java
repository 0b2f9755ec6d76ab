/*
 * Checks that an owned P2P camera and a camera shared by another account both show on the device
 * list after login, and are still there with their permissions after a fresh start. The server is
 * seeded with both accounts, both bindings and the share, and both cameras are added on the
 * simulated device side, before the first login.
 */
package com.landalia.global;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.MainActivity;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device list the app syncs with the server (DeviceUpdater) at each start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    static final String ME = "list@example.com", OTHER = "sharer@example.com", PWD = "secret123";
    static final String OWN = "3001101", SHARED = "3001102";

    /** The names on the device list, laid out on a phone's screen. */
    static List<String> listed(Activity main) {
        // Measured and laid out at a fixed 1080 by 1920 so the RecyclerView builds its rows;
        // without layout it has no children and so no texts.
        RecyclerView list = ((MainActivity) main).contactFrag.rv_contact;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return AppHost.visibleTexts(list);
    }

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
        // OTHER shares its camera with ME, and 3 is the permission value read back for it after
        // the restart.
        server.shareDevice(SHARED, ME, 3);
        DeviceCommander.getInstance().addCamera(OWN, 7, 0, "pass1234");
        DeviceCommander.getInstance().addCamera(SHARED, 7, 0, "pass5678");
        AppHost first = new AppHost();
        Activity main = first.logIn(ME, PWD);
        assertTrue(main instanceof MainActivity);
        // The sync at login is asynchronous, so the test waits until both ids appear.
        assertTrue(AppHost.await(() -> listed(main).containsAll(List.of(OWN, SHARED))));

        first.finishAll(); // the app is closed and started again: the sync runs again
        Activity again = new AppHost().launch(5);
        assertTrue(again instanceof MainActivity);
        // Exactly two entries, so the second sync neither dropped nor duplicated either device.
        assertEquals(2, FList.getInstance().size());
        assertEquals(3, FList.getInstance().isContact(SHARED).getPermission());
        // The owned camera's permission differs from the shared camera's 3.
        assertEquals(271, FList.getInstance().isContact(OWN).getPermission());
    }
}
