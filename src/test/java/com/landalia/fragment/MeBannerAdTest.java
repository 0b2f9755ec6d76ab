/*
 * Logs in a freshly registered account owning one device and waits for the global device list to
 * fill. It then switches to the settings tab and checks that the fragment's banner frame ends up
 * GONE and has no child views.
 */
package com.landalia.fragment;

import android.app.Application;
import android.view.View;

import com.landalia.activity.LoginTest;
import com.landalia.activity.MainActivity;
import com.landalia.global.FList;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me page's banner slot: with devices the ad is asked for; with no ad the slot is hidden and empty. */
@RunWith(RobolectricTestRunner.class)
public class MeBannerAdTest {
    @Test
    public void bannerSlotStaysEmptyWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        // Reset before registering, so accounts and devices from earlier tests don't carry over.
        ServerStandIn.start().reset();
        AppHost.register("banner@example.com", "secret123");
        AppHost.bindDevice("banner@example.com", "10000000000042");
        LoginTest.logIn("banner@example.com", "secret123");
        // MainActivity is built from the intent that LoginTest.awaitStarted returns and taken
        // through its setup lifecycle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, LoginTest.awaitStarted(app)).setup().get();
        assertTrue(AppHost.await(() -> FList.getInstance().size() > 0)); // the banner is for accounts with devices
        main.findViewById(R.id.tab_setting).performClick();
        SettingFrag me = main.settingFrag;
        // The frame may still be null right after the tab switch, so the await polls until it is
        // set and GONE.
        assertTrue(AppHost.await(() -> me.frameLayout != null && me.frameLayout.getVisibility() == View.GONE));
        // Hidden is not enough on its own: no banner view may have been added either.
        assertEquals(0, me.frameLayout.getChildCount());
    }
}
