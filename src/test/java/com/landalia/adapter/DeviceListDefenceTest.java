/*
 * Robolectric tests of one P2P camera in the device list after a login. Setup binds a new camera,
 * logs in and waits until its row is online. One test then toggles defence from the row, and the
 * other raises an alarm through DeviceCommander. row measures and lays out the list on every call,
 * so the first row's holder exists before it is read.
 */
package com.landalia.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.activity.MainActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A P2P camera in the device list after a login: arming and disarming it, and its alarm popping up. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListDefenceTest {
    static int nextDevice = 3100290; // below SettingsPagesTest's cameras
    final String camera = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    AppHost host;
    MainActivity main;
    RecyclerView list;

    @Before
    public void logIn() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("guard@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera(camera, 7, 0, "Cam12345");
        ServerStandIn.start().bindDevice("guard@example.com", camera, "Cam12345");
        host = new AppHost();
        main = (MainActivity) host.logIn("guard@example.com", "Secret123");
        list = main.contactFrag.rv_contact;
        // A hidden offline_ll means the camera answered, so the tests start from an online row.
        assertTrue(AppHost.await(() -> row() != null && row().offline_ll.getVisibility() != View.VISIBLE));
    }

    @Test
    public void defenceButtonArmsThenDisarms() {
        // Two rounds: the first tap arms and the second disarms, each waiting for its label before
        // the next tap.
        for (int armed : new int[]{1, 0}) {
            row().ll_defence_state.performClick();
            String shown = main.getString(armed == 1 ? R.string.defence_on : R.string.defence_off);
            assertTrue(AppHost.await(() -> shown.equals(row().tx_defence_state.getText().toString())));
            // The progress view is gone once the command has finished.
            assertEquals(View.GONE, row().progress_defence.getVisibility());
        }
    }

    @Test
    public void cameraAlarmPopsUpWithItsPicture() throws Exception {
        DeviceCommander.getInstance().raiseAlarm(camera, 1);
        Activity popUp = host.follow(1);
        assertTrue(popUp instanceof AlarmWithPictrueActivity);
        AlarmWithPictrueActivity alarm = (AlarmWithPictrueActivity) popUp;
        // The pop-up has to name the camera that raised the alarm.
        assertTrue(AppHost.visibleTexts(alarm).contains(camera));
        assertEquals(View.VISIBLE, alarm.iv_picture.getVisibility());
    }

    private MainRecycleAdapter.ViewHolder1 row() {
        // An exact 1080 by 1920 measure and layout makes the recycler create its holders. Without
        // a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is this camera, the only one bound to the account.
        return (MainRecycleAdapter.ViewHolder1) list.findViewHolderForAdapterPosition(0);
    }
}
