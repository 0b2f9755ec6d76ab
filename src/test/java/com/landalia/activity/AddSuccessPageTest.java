package com.landalia.activity;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.landalia.global.FList;
import com.landalia.qrcode.ConfigNetActivity;
import com.landalia.qrcode.ConfigNetFragment;
import com.landalia.qrcode.DefinedScanActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 26: a new camera added by wire is bound to the account as its owner; one that comes with a cloud package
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

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the person lets the scanner use the camera
        main.contactFrag.iv_add.performClick();
        ((DefinedScanActivity) host.follow(1)).lineAdd.performClick();
        ConfigNetActivity config = (ConfigNetActivity) host.follow(1);
        Fragment nav = config.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ConfigNetFragment step = (ConfigNetFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
        step.getViewDataBinding().configCb.setChecked(true);
        step.getViewDataBinding().getRoot().findViewById(R.id.next_tv).performClick();
        LocalDeviceListActivity wired = (LocalDeviceListActivity) host.follow(2);
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(wired).contains("3100081")));
        ListView found = wired.lv_local_device;
        for (int i = 0; i < found.getChildCount(); i++) {
            if (AppHost.visibleTexts(found.getChildAt(i)).contains("3100081")) found.getChildAt(i).performClick();
        }

        Activity bound = host.follow(4);
        assertTrue(bound instanceof DeviceBindMasterAndAddVisitorActivity);
        assertTrue(AppHost.visibleTexts(bound).contains(bound.getString(R.string.scr_bind_master_done)));
        bound.findViewById(R.id.btn_next).performClick();
        Activity done = host.follow(1);
        assertTrue(done instanceof AddSuccessBuyVasActivity);
        assertEquals(1, FList.getInstance().isContact("3100081").getAddType()); // the account's own camera
    }
}
