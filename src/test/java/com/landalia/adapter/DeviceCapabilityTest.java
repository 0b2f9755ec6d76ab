/*
 * Robolectric tests that what a camera reports it supports decides which rows and buttons show.
 * Two cameras are bound to one account: able, which is given index status and type support, and
 * plain, which is given none. Setup logs in and waits until able's row shows the cloud service
 * title, so each test starts with the list loaded. Tests reach pages from the row's controls or
 * from the settings hub, which settings opens through the row's popup. Each page is finished and
 * followed back before the next tap.
 */
package com.landalia.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.GarageLightSetActivity;
import com.landalia.activity.MainActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.fragment.ModeControlFrag;
import com.landalia.web.WebViewActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static com.landalia.P2pJourney.CAMERA_PWD;
import static com.landalia.P2pJourney.PWD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a camera reports it supports (its status: a smart-home device, garage light, guard plans; its type's cloud
 * service) shows its rows in the device list and the settings hub, and a camera that supports none hides them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilityTest {
    /**
     * Static, so the counter keeps running across tests in one JVM, and each test instance takes
     * two new IDs.
     */
    static int nextDevice = 3100400;
    /**
     * able takes the current value and plain the next one. For example, the first instance gets
     * 3100400 and 3100401, and the next gets 3100402 and 3100403.
     */
    final String able = String.valueOf(nextDevice++), plain = String.valueOf(nextDevice++);
    /**
     * Created with the test instance, so close can call finishAll without a null check.
     */
    AppHost host = new AppHost();
    MainActivity main;
    RecyclerView list;

    @Before
    public void logIn() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("able@example.com", PWD);
        // able differs from plain only in its third argument, 5 against 0, and the type support
        // below is set for "7.5", matching able's numbers.
        DeviceCommander.getInstance().addCamera(able, 7, 5, CAMERA_PWD);
        DeviceCommander.getInstance().addCamera(plain, 7, 0, CAMERA_PWD);
        // Only able gets index status. 1 << 8 is 256 and 1 << 1 is 2. plain gets none, so every
        // capability row must stay hidden for it.
        DeviceCommander.getInstance().setIndexStatus(able, 0, 1, new int[]{1, 2}, new int[]{1 << 8, 1 << 1});
        ServerStandIn.start().setTypeSupport("7.5", true, true);
        ServerStandIn.start().bindDevice("able@example.com", able, CAMERA_PWD);
        ServerStandIn.start().bindDevice("able@example.com", plain, CAMERA_PWD);
        main = (MainActivity) host.logIn("able@example.com", PWD);
        list = main.contactFrag.rv_contact;
        String cloud = main.getString(R.string.vas_title);
        // The wait needs able's row to be bound and showing vas_title, so the list has loaded
        // before any test starts.
        assertTrue(AppHost.await(() -> DeviceList.row(list, able) != null && AppHost.visibleTexts(DeviceList.row(list, able).itemView).contains(cloud)));
    }

    @After
    public void close() {
        host.finishAll();
    }

    /** Job: a smart-home camera's mode view sends the chosen work mode; the row shows the mode the camera answers. */
    @Test
    public void theRowShowsTheChosenWorkMode() throws Exception {
        DeviceList.row(list, able).modeView.performClick();
        // The option labelled "2" is tapped, and the mode awaited is 1, so the test expects the
        // label to be one more than the mode.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2"));
        assertTrue(AppHost.await(() -> DeviceList.row(list, able).modeView.mode == 1));
    }

    /** In Chinese, as the list offers the AI lab only there. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void listShowsWhatEachCameraSupports() throws Exception {
        // Both rows are read after setup's wait, which only made sure able's row was bound.
        MainRecycleAdapter.ViewHolder1 row = DeviceList.row(list, able), other = DeviceList.row(list, plain);
        assertEquals(View.VISIBLE, row.iv_garage_light.getVisibility());
        assertTrue(row.r_mode.isShown()); // a smart-home camera's work mode
        assertTrue(row.deviceControlView.binding.deviceControlView.group.get(4).isShown()); // the AI lab
        assertEquals(View.GONE, other.iv_garage_light.getVisibility());
        assertEquals(View.GONE, other.r_mode.getVisibility());
        List<String> texts = AppHost.visibleTexts(other.itemView);
        // plain's row must show neither the cloud service title nor an AI lab label.
        assertFalse(texts.contains(main.getString(R.string.vas_title)) || texts.contains("AI "));

        for (int button : new int[]{6, 4}) { // the cloud service, the AI lab: their web pages
            row.deviceControlView.binding.deviceControlView.group.get(button).performClick();
            // Each page is finished and followed back, so the next button is tapped on the list
            // again.
            Activity page = host.follow(2);
            assertTrue(page instanceof WebViewActivity);
            page.finish();
            host.follow(1);
        }
    }

    @Test
    public void hubShowsWhatEachCameraSupports() throws Exception {
        // plain's hub is checked first and finished, so able's hub opens from the list afresh.
        Activity other = settings(plain);
        for (int hidden : new int[]{R.id.garage_light, R.id.scene_mode_control, R.id.guard_plan_control, R.id.ll_vas})
            assertEquals(View.GONE, other.findViewById(hidden).getVisibility());
        other.finish();
        host.follow(1);

        Activity hub = settings(able);
        for (int shown : new int[]{R.id.garage_light, R.id.scene_mode_control, R.id.guard_plan_control, R.id.vas_control})
            assertTrue(hub.findViewById(shown).isShown());
        // The guard plan opens a dialog rather than a page, so it is dismissed instead of
        // followed.
        hub.findViewById(R.id.guard_plan_control).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        hub.findViewById(R.id.scene_mode_control).performClick();
        host.follow(1);
        // The scene mode puts ModeControlFrag into the hub's own fragment_container, and
        // onBackPressed takes it off before the next tap.
        assertTrue(((MainControlActivity) hub).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ModeControlFrag);
        hub.onBackPressed();
        hub.findViewById(R.id.garage_light).performClick();
        Activity garage = host.follow(2);
        assertTrue(garage instanceof GarageLightSetActivity);
        garage.finish();
        host.follow(1);
        hub.findViewById(R.id.vas_control).performClick();
        assertTrue(host.follow(3) instanceof WebViewActivity);
    }

    /** Job: the garage-light page shows the camera's kept mode; switching it on, then "on at night", is kept by the
     * camera and shown again when the page reopens. */
    @Test
    public void theGarageLightKeepsItsMode() throws Exception {
        // With the feature set to 1 before the page opens, the page shows mode status 2, which the
        // comment below calls off.
        DeviceCommander.getInstance().setFeature(able, DeviceCommander.GARAGE_LIGHT, 1);
        Activity hub = settings(able);
        hub.findViewById(R.id.garage_light).performClick();
        GarageLightSetActivity page = (GarageLightSetActivity) host.follow(2);
        assertTrue(AppHost.await(() -> page.iv_switch_mode.getModeStatde() == 2)); // off, as the camera keeps it
        page.iv_switch_mode.performClick();
        // Switching gives status 1 with checkbox_select2 already checked, which is then changed
        // below.
        assertTrue(AppHost.await(() -> page.iv_switch_mode.getModeStatde() == 1 && page.checkbox_select2.isChecked()));
        page.checkbox_select1.performClick(); // on at night
        host.follow(1);
        // Leaving and reopening the page makes it read the mode again, so the final check sees
        // what was kept.
        page.back_btn.performClick();
        host.follow(1);
        hub.findViewById(R.id.garage_light).performClick();
        GarageLightSetActivity again = (GarageLightSetActivity) host.follow(2);
        assertTrue(AppHost.await(() -> again.iv_switch_mode.getModeStatde() == 1 && again.checkbox_select1.isShown()
                && again.checkbox_select1.isChecked() && !again.checkbox_select2.isChecked()));
    }

    /**
     * Opens a device's settings hub: the row's more icon opens the adapter's popup, whose
     * popup_setting item starts the hub.
     */
    private Activity settings(String id) throws ClassNotFoundException {
        DeviceList.row(list, id).setting_more_iv.performClick();
        main.contactFrag.mAdapter.mPopupWindow.getContentView().findViewById(R.id.popup_setting).performClick();
        return host.follow(2);
    }
}
