package com.landalia.activity;

import android.app.Activity;
import android.widget.EditText;

import com.cydara.http.AccountServerTest;
import com.landalia.MonitorActivity;
import com.landalia.global.FList;
import com.landalia.qrcode.ConfigNetActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A P2P camera found on the phone's network is bound to the account as its owner: one whose password
 * is none of the factory ones after the person typed it (SetDevicePwdActivity); one another account owns is refused
 * before its password changes. */
@RunWith(RobolectricTestRunner.class)
public class BindP2pCameraTest {
    static final String ME = "installer@example.com", OWNER = "owner@example.com", PWD = "Secret123";
    static int nextDevice = 3100345;
    final String camera = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    AppHost host = new AppHost();
    Activity main;

    @After
    public void closeApp() {
        host.finishAll();
    }

    @Before
    public void accounts() {
        ServerStandIn.start().reset();
        AppHost.register(ME, PWD);
        AppHost.register(OWNER, PWD);
        DeviceCommander.getInstance().addCamera(camera, 7, 0, "Cam12345");
    }

    /** Scans the code of the camera that names wired adding (network mode 15), goes on past the first step and taps
     * the camera in the list of those found; returns the screen it leads to. */
    Activity addByItsCode(String id) throws Exception {
        ServerStandIn.start().setDeviceInfo(id, 0x8000, ""); // the server names wired adding for it, as its code does
        ConfigNetActivity step = (ConfigNetActivity) DeviceList.scan(host, main, "http://qr.example/net?id=" + id + "&sn=A1&mode=15");
        LocalDeviceListActivity found = DeviceList.findWired(host, step);
        assertTrue(AppHost.await(() -> DeviceList.found(found, id)));
        DeviceList.tapFound(found, id);
        return host.follow(4);
    }

    /** Types the camera's password on the screen that asks for it and confirms. */
    static void typePassword(Activity asks, String password) {
        assertTrue(asks instanceof SetDevicePwdActivity);
        ((EditText) asks.findViewById(R.id.et_device_pwd)).setText(password);
        asks.findViewById(R.id.btn_confirm).performClick();
    }

    /** Next on the bound page; asserts that the added page offers to share the device, as to its owner. */
    void addedAsOwner(Activity bound, String id) throws Exception {
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(bound).contains(bound.getString(R.string.scr_bind_master_done))));
        assertEquals(1, FList.getInstance().isContact(id).getAddType());
        bound.findViewById(R.id.btn_next).performClick();
        Activity added = host.follow(1);
        assertTrue(added instanceof AddSuccessActivity);
        assertTrue(AppHost.visibleTexts(added).contains(added.getString(R.string.share_device_title)));
        added.findViewById(R.id.track_event_button).performClick(); // back
        DeviceList.leaveScanner(host);
        host.follow(1);
    }

    /** Logs out on the account screen. */
    void logOut() throws Exception {
        AccountServerTest.accountScreen(host, main).btn_logout.performClick();
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(android.R.string.ok)));
        host.follow(1);
    }

    /** A wrong password leaves the camera unbound: its holder then adds it with the right one as its owner. */
    @Test
    public void wrongPasswordLeavesTheCameraToItsHolder() throws Exception {
        main = host.logIn(ME, PWD);
        Activity asks = addByItsCode(camera);
        typePassword(asks, "Wrong999");
        assertTrue(AppHost.await(() -> asks.getString(R.string.scr_device_pwd_wrong).equals(ShadowToast.getTextOfLatestToast())));
        logOut();
        host.finishAll();
        host = new AppHost();
        main = host.logIn(OWNER, PWD);
        typePassword(addByItsCode(camera), "Cam12345");
        addedAsOwner(host.follow(3), camera);
    }

    @Test
    public void boundCamerasAreTheAccountsOwnAtOnce() throws Exception {
        String fresh = String.valueOf(nextDevice++);
        DeviceCommander.getInstance().addCamera(fresh, 7, 0, null); // a new camera without a password
        main = host.logIn(ME, PWD);
        addedAsOwner(addByItsCode(fresh), fresh);

        typePassword(addByItsCode(camera), "Cam12345");
        addedAsOwner(host.follow(3), camera);
    }

    @Test
    public void cameraOfAnotherAccountIsRefusedAndKeepsItsPassword() throws Exception {
        ServerStandIn.start().bindDevice(OWNER, camera, "Cam12345");
        main = host.logIn(ME, PWD);
        LocalDeviceListActivity found = DeviceList.wiredSearch(host, main);
        assertTrue(AppHost.await(() -> DeviceList.found(found, camera)));
        DeviceList.tapFound(found, camera);
        Activity asks = host.follow(4);
        typePassword(asks, "Cam12345");
        assertTrue(AppHost.await(() -> asks.getString(R.string.device_already_bound_cause).equals(ShadowToast.getTextOfLatestToast())));

        logOut(); // the owner still watches it with the password their account keeps
        AppHost owners = new AppHost();
        MonitorActivity live = (MonitorActivity) DeviceList.tapOnline(owners, owners.logIn(OWNER, PWD), camera);
        assertTrue(AppHost.await(() -> live.isMonitoring));
    }
}
