package com.landalia.activity;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.landalia.qrcode.ConfigNetActivity;
import com.landalia.qrcode.ConfigNetFragment;
import com.landalia.qrcode.DefinedScanActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wired adding lists the P2P cameras the LAN search finds on the phone's network (issue 21). */
@RunWith(RobolectricTestRunner.class)
public class WiredAddSearchTest {
    @Test
    public void wiredAddingListsTheCamerasOnTheLan() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("installer@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera("3100401", 7, 0, "Cam12345");
        DeviceCommander.getInstance().addCamera("3100402", 7, 0x2a, null);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("installer@example.com", "Secret123");

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the person lets the scanner use the camera
        main.contactFrag.iv_add.performClick();
        DefinedScanActivity scan = (DefinedScanActivity) host.follow(1);
        scan.lineAdd.performClick();
        ConfigNetActivity config = (ConfigNetActivity) host.follow(1);
        Fragment nav = config.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ConfigNetFragment step = (ConfigNetFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
        step.getViewDataBinding().configCb.setChecked(true);
        step.getViewDataBinding().getRoot().findViewById(R.id.next_tv).performClick();

        Activity found = host.follow(2);
        assertTrue(found instanceof LocalDeviceListActivity);
        LocalDeviceListActivity wired = (LocalDeviceListActivity) found;
        AppHost.await(() -> AppHost.visibleTexts(wired).containsAll(List.of("3100401", "3100402")));
        List<String> texts = AppHost.visibleTexts(wired);
        assertTrue(texts.toString(), texts.containsAll(List.of("3100401", "3100402")));
    }
}
