package com.landalia.activity.sharedevice;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cydara.http.AccountServerTest;
import com.landalia.global.FList;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.qrcode.ReceiveShareCameraActivity;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.ReceiveShareDialog;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.ServerStandIn;

import static com.landalia.activity.sharedevice.ShareDeviceTest.GUEST;
import static com.landalia.activity.sharedevice.ShareDeviceTest.IOT;
import static com.landalia.activity.sharedevice.ShareDeviceTest.OWNER;
import static com.landalia.activity.sharedevice.ShareDeviceTest.P2P;
import static com.landalia.activity.sharedevice.ShareDeviceTest.PWD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The owner's list of a camera's guests (their names, when shared, invitations not yet received), the
 * share link of a P2P camera, and the guest's side when a share ends. The owner's and guest's steps are
 * ShareDeviceTest's. */
@RunWith(RobolectricTestRunner.class)
public class ShareGuestsTest {
    final ShareDeviceTest phone = new ShareDeviceTest();

    @Before
    public void accounts() throws Exception {
        phone.accounts();
    }

    @After
    public void closeApp() {
        phone.closeApp();
    }

    static final String GUEST_SHOWN = GUEST.substring(0, 12) + "..."; // the list shows a name's first 12 characters

    /** The owner logs in and opens the device's share page (its row's share item); returns its texts once listed. */
    List<String> guestsListed(String device, String shown) throws Exception {
        phone.host = new AppHost();
        phone.main = phone.host.logIn(OWNER, PWD);
        int position = FList.getInstance().list().indexOf(FList.getInstance().isContact(device));
        DeviceList.more(phone.main, position).getContentView().findViewById(R.id.popup_share).performClick();
        ShareDeviceActivity share = (ShareDeviceActivity) phone.host.follow(2);
        IotJourney.layout(share.recyclerView);
        assertTrue(AppHost.visibleTexts(share).toString(), AppHost.await(() -> AppHost.visibleTexts(share.recyclerView).contains(shown)));
        return AppHost.visibleTexts(share.recyclerView);
    }

    @Test
    public void iotGuestsAreListedByNameWithTheShareTime() throws Exception {
        ServerStandIn.start().shareDevice(IOT, GUEST, 1);
        List<String> row = guestsListed(IOT, GUEST_SHOWN); // the guest's own name: no nickname, the email
        assertFalse(row.toString(), row.toString().contains("1970") || row.contains(IOT));
    }

    /** The owner renames an IoT camera's guest on the guest's page: the name is shown there and listed again later. */
    @Test
    public void ownerRenamesAnIotGuest() throws Exception {
        ServerStandIn.start().shareDevice(IOT, GUEST, 1);
        guestsListed(IOT, GUEST_SHOWN);
        ShareDeviceActivity share = (ShareDeviceActivity) phone.host.current;
        share.recyclerView.getChildAt(0).findViewById(R.id.share_set_iv).performClick(); // the guest row's settings
        SharePermissionSetActivity guest = (SharePermissionSetActivity) phone.host.follow(1);
        guest.share_nickname_tv.performClick();
        guest.modifyDialog.et_input.setText("Grandma");
        guest.modifyDialog.tv_yes.performClick();
        assertTrue(AppHost.await(() -> "Grandma".contentEquals(guest.share_nickname_tv.getText())));
        phone.closeApp();
        guestsListed(IOT, "Grandma");
    }

    /** A P2P camera shared to an account is an invitation until the guest's app has it. */
    @Test
    public void p2pInvitationIsListedUntilTheGuestHasIt() throws Exception {
        ShareTypeActivity type = phone.ownerShares(P2P, 0);
        ((EditText) type.findViewById(R.id.et_account)).setText(GUEST);
        type.findViewById(R.id.btn_next).performClick();
        ShareConfirmActivity confirm = (ShareConfirmActivity) phone.host.follow(1);
        confirm.share_confirm_ll.performClick();
        assertTrue(AppHost.await(() -> confirm.share_success_iv.getVisibility() == View.VISIBLE));
        assertTrue(guestsListed(P2P, GUEST_SHOWN).contains(confirm.getString(R.string.visitor_just_added)));

        phone.guestLogsIn();
        assertTrue(phone.guestSees(P2P));
        AccountServerTest.accountScreen(phone.host, phone.main).btn_logout.performClick(); // the owner's turn again
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm.getString(android.R.string.ok)));
        phone.host.follow(1);
        assertFalse(guestsListed(P2P, GUEST_SHOWN).contains(confirm.getString(R.string.visitor_just_added)));
    }

    @Test
    public void p2pShareLinkNamesTheCamera() throws Exception {
        String link = phone.sharedLink(P2P);
        phone.guestLogsIn();
        Activity shown = DeviceList.scan(phone.host, phone.main, link);
        assertTrue(shown instanceof ReceiveShareCameraActivity);
        assertTrue(AppHost.visibleTexts(shown).toString(), AppHost.visibleTexts(shown).contains(
                shown.getString(R.string.AA2056, ServerStandIn.start().userId(OWNER), P2P)));
        assertEquals(R.id.share_iv, ((ReceiveShareCameraActivity) shown).getViewDataBinding().shareIv.getId()); // its share icon, not the title's background
    }

    /** The owner takes the IoT camera's share back: the guest's app tells them and drops the camera. */
    @Test
    public void guestIsToldWhenTheShareIsTakenBack() throws Exception {
        ServerStandIn.start().shareDevice(IOT, GUEST, 1);
        phone.host = new AppHost();
        phone.main = phone.host.logIn(GUEST, PWD);
        assertTrue(phone.guestSees(IOT));
        ServerStandIn.start().unshareDevice(IOT, GUEST);
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ReceiveShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(phone.main.getString(R.string.cancel_share_device_content)));
        assertTrue(AppHost.await(() -> FList.getInstance().isContact(IOT) == null));
    }

    /** The guest deletes the shared IoT camera in its settings: it leaves their list, also at the next start. */
    @Test
    public void guestLeavesASharedIotCamera() throws Exception {
        IotJourney guest = new IotJourney(); // resets the stand-ins: the accounts and cameras anew
        accounts();
        ServerStandIn.start().shareDevice(IOT, GUEST, 1);
        guest.main = (com.landalia.activity.MainActivity) guest.host.logIn(GUEST, PWD);
        assertTrue(AppHost.await(() -> FList.getInstance().isContact(IOT) != null && FList.getInstance().isContact(IOT).onLineState == 1));
        IotVideoControlActivity settings = guest.settings(guest.liveView(IOT));
        IotJourney.tap(settings.getWindow().getDecorView(), settings.getString(R.string.delete_contact));
        ((CommonDialog) ShadowDialog.getLatestDialog()).tvOk.performClick();
        assertTrue(AppHost.await(settings::isFinishing));
        assertNull(FList.getInstance().isContact(IOT));
        guest.close();
        new AppHost().launch(5);
        assertNull(FList.getInstance().isContact(IOT));
    }
}
