package com.landalia;

import android.app.Activity;
import android.view.View;

import com.landalia.activity.MainActivity;
import com.landalia.iotvideo.IotJourney;
import com.landalia.monitor.view.IoTPresetPointPopupWindow;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import sdk.device.core.DeviceCommander;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live view of a P2P camera shows that camera's alarm on itself, and turns the camera to a saved preset. */
@RunWith(RobolectricTestRunner.class)
public class MonitorAlarmAndPresetTest {
    static int nextDevice = 3100340;
    final String camera = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    final AppHost host = new AppHost();

    MainActivity main;

    MonitorActivity watch() throws Exception {
        if (main == null) main = P2pJourney.logIn(host, "watcher@example.com", camera);
        MonitorActivity live = (MonitorActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> live.isMonitoring));
        return live;
    }

    /** The watched camera's alarm shows the close-siren button over its video instead of the alarm screen. */
    @Test
    public void watchedCamerasAlarmShowsTheCloseSirenButton() throws Exception {
        MonitorActivity live = watch();
        DeviceCommander.getInstance().raiseAlarm(camera, 1);
        assertTrue(AppHost.await(() -> live.isShowAlarmClose));
        assertTrue(live.alarmClose.isShown());
        assertEquals(live, host.follow(1)); // no alarm screen over it
    }

    @Test
    public void savedPresetTurnsTheCameraBack() throws Exception {
        MonitorActivity live = watch();
        assertTrue(AppHost.await(() -> live.menuItemList.contains(live.presetPointItem)));
        MonitorLiveViewTest.clickMenu(live, live.presetPointItem);
        live.prepointPop.slots[0].performClick(); // a free slot saves the current view there
        assertTrue(AppHost.await(() -> (live.prepointPop.prePointInfo & 1) == 1));
        int[] saved = DeviceCommander.getInstance().position(camera);
        MonitorLiveViewTest.press(live.mCenterDirectionCtlView, 1, 0); // turn away
        assertFalse(saved[0] == DeviceCommander.getInstance().position(camera)[0]);

        live.prepointPop.slots[0].performClick(); // the saved slot
        assertTrue(AppHost.await(() -> DeviceCommander.getInstance().position(camera)[0] == saved[0]));
        assertArrayEquals(saved, DeviceCommander.getInstance().position(camera));
    }

    /** The preset popup of a folder of preset pictures: a picture renamed there keeps its new name when the popup opens again. */
    @Test
    public void renamedPresetPictureKeepsItsName() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(screen.getFilesDir(), "presets");
        assertTrue(folder.mkdirs() && new File(folder, camera + "_preset_point1.jpg").createNewFile());
        IoTPresetPointPopupWindow popup = new IoTPresetPointPopupWindow(screen, folder.getPath());
        IotJourney.layout(popup.mGridView);
        popup.mGridView.getChildAt(0).findViewById(R.id.image_view).performLongClick(); // the picture's menu
        popup.getContentView().findViewById(R.id.tv_modify).performClick();
        popup.mInputNickNameDialog.nameEt.setText("Door");
        popup.mInputNickNameDialog.findViewById(R.id.tv_yes).performClick();
        String renamed = popup.mDataMgr.getItem(0).name;
        assertTrue(renamed, renamed.startsWith("Door"));
        popup.dismiss();
        assertEquals(renamed, new IoTPresetPointPopupWindow(screen, folder.getPath()).mDataMgr.getItem(0).name);
    }
}
