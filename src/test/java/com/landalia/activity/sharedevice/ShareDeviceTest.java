/*
 * Robolectric tests of camera sharing, from the owner's side to the guest's, all on one simulated
 * phone, with ServerStandIn and IoTCameraSim reset before each test. The owner's path is
 * ownerShares, which logs in, opens the device row's popup share item and taps a tile. sharedLink
 * builds on it to read the QR code back as text. guestLogsIn must come after an owner step,
 * because it logs out through main and then replaces host and main with the guest's session.
 * guestSees then polls the guest's list. ShareGuestsTest reuses these helpers and the host and
 * main fields through an instance of this class.
 */
package com.landalia.activity.sharedevice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.jwsd.libzxing.QRCodeManager;
import com.landalia.activity.DeviceBindMasterAndAddVisitorActivity;
import com.landalia.MonitorActivity;
import com.landalia.activity.LoginActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.landalia.global.FList;
import com.landalia.widget.ReceiveShareDialog;
import com.landalia.widget.VisitorPermissionDialog;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.qrcode.ReceiveShareCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner shares a camera from its list row (ShareDeviceActivity's tiles) by account or by a link's QR
 * code; the guest finds it in their own list after their own login, or by scanning the code. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    /**
     * Package-visible so that ShareGuestsTest can import them statically. Both accounts share one
     * password.
     */
    static final String OWNER = "owner@example.com", GUEST = "guest@example.com", PWD = "Secret123";
    /**
     * IOT is bound only through the server, while P2P is also added to DeviceCommander with a
     * device password and a guest password.
     */
    static final String IOT = "10000000000071", P2P = "3100071";
    /**
     * host and main are replaced on every login, so each helper works on the session of whoever
     * logged in last. closeApp finishes the host that is current.
     */
    AppHost host;
    Activity main;

    @Before
    public void accounts() throws Exception {
        // Both resets run before any account or device is added, so the accounts and bindings
        // below are the starting state of every test.
        ServerStandIn.start().reset();
        IoTCameraSim.reset();
        AppHost.register(OWNER, PWD);
        AppHost.register(GUEST, PWD);
        ServerStandIn.start().bindDevice(OWNER, IOT, true);
        // The camera gets the same password that its server binding below carries. Its guest
        // password matches the fourth bindDevice argument.
        DeviceCommander.getInstance().addCamera(P2P, 7, 0, "Cam12345");
        DeviceCommander.getInstance().setGuestPassword(P2P, "4711081599");
        // This overload binds both passwords on the server side, which is what
        // guestWatchesASharedP2pCamera relies on when the guest plays live view.
        ServerStandIn.start().bindDevice(OWNER, P2P, "Cam12345", "4711081599");
    }

    @After
    public void closeApp() {
        // host is still null when a test fails before its first login, hence the check.
        if (host != null) host.finishAll();
    }

    /** The owner logs in and taps the row's share item, then a tile of ShareDeviceActivity; past the visitor
     * permission dialog (saved as it is), returns ShareTypeActivity. */
    ShareTypeActivity ownerShares(String device, int tile) throws Exception { // tile 0: by account, 1: by QR code
        host = new AppHost();
        main = host.logIn(OWNER, PWD);
        // isContact returns the list entry for the device ID, and indexOf turns it into the row
        // position that more needs. A device that is not listed gives -1.
        int position = FList.getInstance().list().indexOf(FList.getInstance().isContact(device));
        // more opens the row's popup, and its share item starts ShareDeviceActivity.
        DeviceList.more(main, position).getContentView().findViewById(R.id.popup_share).performClick();
        Activity share = host.follow(2);
        assertTrue(share instanceof ShareDeviceActivity);
        ((ViewGroup) share.findViewById(R.id.share_type_ll)).getChildAt(tile).performClick();
        // The tile index picks a child of share_type_ll, so 0 and 1 depend on the order of the
        // tiles in that layout.
        ShareTypeActivity type = (ShareTypeActivity) host.follow(1);
        Dialog permissions = ShadowDialog.getLatestDialog();
        // The check lets the helper work whether or not a permission dialog is showing after the
        // tile. Saving it brings one more screen change to follow.
        if (permissions instanceof VisitorPermissionDialog && permissions.isShowing()) {
            ((VisitorPermissionDialog) permissions).tx_save.performClick();
            host.follow(1);
        }
        return type;
    }

    /** The Me tab's account screen: logs out (confirmed), then the guest logs in on this phone. */
    void guestLogsIn() throws Exception {
        // main must still be the owner's MainActivity here. The Me tab and then the account row
        // lead to the logout button.
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.ll_account).performClick();
        host.follow(1).findViewById(R.id.btn_logout).performClick();
        // The confirmation is answered by its OK text. AppHost.click looks for that text in the
        // dialog's view tree, and the assertion fails if it isn't found.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(android.R.string.ok)));
        assertTrue(host.follow(1) instanceof LoginActivity);
        // A new AppHost replaces the old one, so closeApp later finishes the guest's session
        // through it.
        host = new AppHost();
        main = host.logIn(GUEST, PWD);
    }

    /** True once the guest's list shows the device as one shared with them. */
    boolean guestSees(String device) {
        return AppHost.await(() -> {
            // The lookup sits inside the lambda, so each check given to await reads the list as it
            // is now, not as it was when guestSees was called.
            int position = FList.getInstance().list().indexOf(FList.getInstance().isContact(device));
            // A missing device gives position -1 and a null row, which fails the instanceof test
            // instead of asking for a holder at -1.
            Object row = position < 0 ? null : DeviceList.holder(main, position);
            // Only a ViewHolder1 row has iv_from_share. Its being shown is what marks the device
            // as shared with this account.
            return row instanceof MainRecycleAdapter.ViewHolder1 && ((MainRecycleAdapter.ViewHolder1) row).iv_from_share.isShown();
        });
    }

    /** The owner's QR code tile: the link in the code on the screen, as the guest's camera reads it. */
    String sharedLink(String device) throws Exception {
        ShareTypeActivity type = ownerShares(device, 1);
        ImageView code = type.findViewById(R.id.qrcode_iv);
        // Casting before the QR image becomes a BitmapDrawable would fail, so the helper waits for
        // it.
        assertTrue(AppHost.await(() -> code.getDrawable() instanceof BitmapDrawable));
        // Decoding the bitmap gives the link text a scanner would read. The guest tests feed it
        // back through a scan or the clipboard.
        return QRCodeManager.decode(((BitmapDrawable) code.getDrawable()).getBitmap(), null);
    }

    @Test
    public void iotCameraSharedToAnAccountIsInTheGuestsList() throws Exception {
        ShareTypeActivity type = ownerShares(IOT, 0);
        ((EditText) type.findViewById(R.id.et_account)).setText(GUEST);
        // btn_next only leads to ShareConfirmActivity. The share is sent when share_confirm_ll is
        // tapped.
        type.findViewById(R.id.btn_next).performClick();
        ShareConfirmActivity confirm = (ShareConfirmActivity) host.follow(1);
        confirm.share_confirm_ll.performClick();
        // The success icon and the SHARING_SUCCESS text are both checked, so the confirm screen
        // must have finished the share before the guest logs in.
        assertTrue(AppHost.await(() -> confirm.share_success_iv.getVisibility() == View.VISIBLE));
        assertEquals(confirm.getString(R.string.SHARING_SUCCESS), confirm.share_confirm_tv.getText().toString());
        guestLogsIn();
        assertTrue(guestSees(IOT));
    }

    /** The guest logs in and scans the owner's code of the device: the scan leads to the first screen, the visitor
     * adding ends with the device in their list. */
    void guestScans(String device, Class<? extends Activity> firstScreen) throws Exception {
        String link = sharedLink(device);
        guestLogsIn();
        // scan returns the first screen the link opens, which the caller names by its class.
        Activity next = DeviceList.scan(host, main, link);
        assertTrue(String.valueOf(next), firstScreen.isInstance(next));
        if (next instanceof ReceiveShareCameraActivity) { // a P2P camera's link is shown first
            next.findViewById(R.id.connect_tv).performClick();
            // Connecting from the P2P link screen leads on to the same visitor-adding screen that
            // an IoT link opens directly.
            next = host.follow(2);
        }
        Activity added = next;
        // btn_next is tapped only after the done text shows, so the adding has finished first.
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(added).contains(added.getString(R.string.scr_add_visitor_done))));
        added.findViewById(R.id.btn_next).performClick();
        DeviceList.leaveScanner(host);
        host.follow(1);
        // The last follow lands on the guest's main screen, whose list guestSees reads.
        assertTrue(guestSees(device));
    }

    @Test
    public void iotCameraSharedByItsCodeIsAddedByTheGuestsScan() throws Exception {
        // An IoT camera's link opens the visitor adding directly.
        guestScans(IOT, DeviceBindMasterAndAddVisitorActivity.class);
    }

    @Test
    public void p2pCameraSharedByItsCodeIsAddedByTheGuestsScan() throws Exception {
        // A P2P camera's link first shows ReceiveShareCameraActivity.
        guestScans(P2P, ReceiveShareCameraActivity.class);
    }

    /** The guest first scans an IoT camera's code that is no longer valid: the scanner says so; the owner's valid code
     * scanned next still leads to the visitor adding. */
    @Test
    public void aValidCodeScannedAfterAnInvalidOneIsTaken() throws Exception {
        String link = sharedLink(IOT);
        guestLogsIn();
        main.findViewById(R.id.iv_add).performClick();
        DefinedScanActivity scanner = (DefinedScanActivity) host.follow(1);
        // The regex replaces only the inviteCode value, up to the next & or the end of the link.
        // The rest of the link stays intact, so only the invite code is wrong.
        scanner.remoteView.showCode(link.replaceFirst("inviteCode=[^&]*", "inviteCode=999999"));
        host.follow(2);
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertTrue(invalid != null && invalid.isShowing());
        // Tapping i_know closes the dialog so the same scanner can read another code.
        assertTrue(AppHost.click(invalid.getWindow().getDecorView(), main.getString(R.string.i_know)));
        // The unmodified link is shown to the same scanner view, without reopening it.
        scanner.remoteView.showCode(link);
        Activity next = host.follow(3);
        assertTrue(String.valueOf(next), next instanceof DeviceBindMasterAndAddVisitorActivity);
    }

    /** The guest copied the owner's link of the IoT camera in another app and comes back to this one: the camera is
     * added, and "Next" leads to the home screen. */
    @Test
    public void iotCameraFromACopiedLinkIsAddedAndNextLeadsHome() throws Exception {
        String link = sharedLink(IOT);
        guestLogsIn();
        ((android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("link", link));
        // Pausing, stopping, starting and resuming main's controller plays the guest coming back
        // from another app. The test expects the copied link to be picked up on the way back.
        host.started.stream().filter(s -> s.get() == main).findFirst().get().pause().stop().start().resume();
        Activity added = host.follow(3);
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(added).contains(added.getString(R.string.scr_add_visitor_done))));
        added.findViewById(R.id.btn_next).performClick();
        // main is reassigned to the screen that Next reaches, because guestSees reads the list
        // through main.
        main = host.follow(1);
        assertTrue(main instanceof com.landalia.activity.MainActivity && !main.isFinishing());
        assertTrue(guestSees(IOT));
    }

    /** The guest is logged in when the owner shares the IoT camera with them (on the owner's phone): the share notice. */
    @Test
    public void guestIsToldOfTheShare() throws Exception {
        host = new AppHost();
        main = host.logIn(GUEST, PWD);
        // The share happens on the server while the guest is already logged in, so the notice has
        // to come from the running app and not from the login.
        ServerStandIn.start().shareDevice(IOT, GUEST, 1);
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ReceiveShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        ReceiveShareDialog notice = (ReceiveShareDialog) ShadowDialog.getLatestDialog();
        String text = notice.contentTv.getText().toString();
        assertTrue(text, text.contains(IOT) && text.contains(ServerStandIn.start().userId(OWNER))); // the owner has no nickname: their user ID
        // After the notice, the shared camera also has to show in the list without a new login.
        assertTrue(guestSees(IOT));
    }

    /** The guest of a P2P camera shared with live view allowed (permission bits 0 and 1) taps it in their list: the
     * live view plays with the camera's visitor password, which the server hands the guest in their own key. */
    @Test
    public void guestWatchesASharedP2pCamera() throws Exception {
        // Shared before the guest's login, so the camera is already in their list when it loads.
        ServerStandIn.start().shareDevice(P2P, GUEST, 3);
        host = new AppHost();
        main = host.logIn(GUEST, PWD);
        assertTrue(guestSees(P2P));
        MonitorActivity live = (MonitorActivity) DeviceList.tapOnline(host, main, P2P);
        // isMonitoring turning true shows the stream started. A password error dialog that is
        // absent or hidden means the guest's password was accepted.
        assertTrue(AppHost.await(() -> live.isMonitoring));
        assertTrue(live.passwordErrorDialog == null || !live.passwordErrorDialog.isShowing());
    }
}
