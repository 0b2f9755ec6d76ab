/*
 * Walks the settings pages of simulated cameras, changes a value through the widgets a person
 * touches, and checks both what the page shows and what the simulator's model holds at a dotted
 * path. openSoundAndPicture and drag are shared helpers: one opens the sound and picture page from
 * a live view, the other taps a seek bar at a given step. The tests cover an intercom volume
 * written and read back, a write to a camera removed from the network, adding and editing a
 * white-light plan, and saving the push interval unchanged. Some tests seed the simulator's model
 * before the settings open, so the pages read those values on load.
 */
package com.landalia.iotvideo.ui.setting;

import android.view.MotionEvent;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.iotvideo.monitor.IoTMonitorFragment;
import com.landalia.iotvideo.ui.setting.lightPlan.WhiteLightPlanFragment;
import com.landalia.iotvideo.ui.setting.lightPlan.addplan.AddLightPlanFragment;
import com.landalia.iotvideo.ui.setting.smartalert.SmartAlertFragment;
import com.landalia.iotvideo.ui.setting.soundandpicture.SoundAndPictureFragment;
import com.landalia.iotvideo.widget.AlertSeekBar;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A device setting (the intercom volume) written from the IoT camera's settings and read back from the camera. */
@RunWith(RobolectricTestRunner.class)
public class IotSettingWriteReadTest extends IotJourneyCase {
    static final String CAM = "10000000000011", GONE_CAM = "10000000000012", LIGHT_CAM = "10000000000013", NEW_LIGHT_CAM = "10000000000014",
            PUSH_CAM = "10000000000016";

    /** From the live view's settings button to the sound and picture page. */
    SoundAndPictureFragment openSoundAndPicture(IoTMonitorFragment live) throws ClassNotFoundException {
        // Every call opens a new settings screen from the live view, so the page it returns reads
        // its values afresh.
        IotVideoControlActivity settings = journey.settings(live);
        IotJourney.tap(settings.getWindow().getDecorView(), app.getString(R.string.settings_item_picture_sound));
        journey.host.follow(1);
        return IotJourney.shown(settings, SoundAndPictureFragment.class);
    }

    /** Drags the seek bar's thumb to the step and lets go. */
    static void drag(AlertSeekBar bar, int step) {
        IotJourney.layout(bar);
        // The seek bar's points are oneAreaLen apart and centred, so half the leftover width is
        // the first point's x; with a width of 500, oneAreaLen 40 and 11 points, that is (500 -
        // 400) / 2 = 50, and step 2 lands at 130.
        float x = (bar.getWidth() - bar.oneAreaLen * (bar.circleCount - 1)) / 2 + step * bar.oneAreaLen;
        // A down and an up at the same x, with no move between them, is a tap on that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void volumeWrittenIsReadBackFromTheCamera() throws Exception {
        journey = IotJourney.logIn(CAM);
        IoTMonitorFragment live = journey.liveView(CAM);
        SoundAndPictureFragment page = openSoundAndPicture(live);
        assertEquals("50%", page.tvVolume.getText().toString());
        drag(page.volumeSeekBar, 2);
        // The label shows ten percent per step, and the camera stores the raw step: step 2 reads
        // 20% on the page while the model holds 2.
        assertTrue(AppHost.await(() -> "20%".contentEquals(page.tvVolume.getText())));
        assertEquals(2, IoTCameraSim.get(IoTCameraSim.camera(CAM).model, "ProWritable.volume.setVal").getAsInt());

        IotVideoControlActivity settings = (IotVideoControlActivity) page.getActivity();
        // Backing out of the sound page and then the main settings page closes the settings
        // screen, so the reopened page cannot keep the old page's state.
        page.ivBack.performClick();
        journey.host.follow(1);
        IotJourney.shown(settings, SettingMainFragment.class).ivBack.performClick();
        assertTrue(settings.isFinishing());
        SoundAndPictureFragment again = openSoundAndPicture(live);
        assertEquals("20%", again.tvVolume.getText().toString());
        // Reopened, the seek bar must sit on step 2 as read from the camera, not at its default.
        assertEquals(2f, again.volumeSeekBar.progress, 0f);
    }

    @Test
    public void writeToAGoneCameraIsToldAndKeepsTheValue() throws Exception {
        journey = IotJourney.logIn(GONE_CAM);
        SoundAndPictureFragment page = openSoundAndPicture(journey.liveView(GONE_CAM));
        IoTCameraSim.removeDevice(GONE_CAM); // the camera is gone from the network: its id is unknown (20001)
        drag(page.volumeSeekBar, 1);
        // The failure arrives asynchronously, so any toast is awaited first and its text is
        // checked afterwards.
        assertTrue(AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.device_data_failed), ShadowToast.getTextOfLatestToast());
        // A failed write leaves the label on the value the camera last gave.
        assertEquals("50%", page.tvVolume.getText().toString());
    }

    /** A fresh camera's white-light plan: switched on, its add row opens a free slot (plan 1) and the plan saved there is listed. */
    @Test
    public void aFreshCameraAddsALightPlan() throws Exception {
        // This journey starts without logging in; the camera is added to the simulator before any
        // screen opens.
        journey = new IotJourney();
        IoTCameraSim.Camera camera = IoTCameraSim.addCamera(NEW_LIGHT_CAM, true);
        IotVideoControlActivity settings = journey.settings(journey.as(NEW_LIGHT_CAM).liveView(NEW_LIGHT_CAM));
        IotJourney.tap(settings.getWindow().getDecorView(), app.getString(R.string.white_light_setting));
        journey.host.follow(1);
        WhiteLightPlanFragment plans = IotJourney.shown(settings, WhiteLightPlanFragment.class);
        // RecyclerView creates its row holders only during layout, so without it the lookup below
        // would find no holder.
        IotJourney.layout(plans.getView());
        // Row 0 holds the plan's on/off switch.
        plans.getViewDataBinding().rvRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sb_switchButton).performClick();
        // Switching the plan on must reach the camera as planEn set to 1.
        assertTrue(AppHost.await(() -> IoTCameraSim.get(camera.model, "ProWritable.whiteLightPlan.setVal.planEn").getAsInt() == 1));
        IotJourney.tap(plans.getView(), app.getString(R.string.has_plan));
        journey.host.follow(1);
        // Saving the add page without changes must fill plan 1 and enable it.
        IotJourney.shown(settings, AddLightPlanFragment.class).getViewDataBinding().title.tvRight.performClick();
        assertTrue(AppHost.await(() -> IoTCameraSim.get(camera.model, "ProWritable.whiteLightPlan.setVal.plan1.enable").getAsInt() == 1));
        journey.host.follow(1);
        // After going back, the list must show the new plan as a light-on plan.
        assertTrue(AppHost.visibleTexts(IotJourney.shown(settings, WhiteLightPlanFragment.class).getView()).contains(app.getString(R.string.light_plan_on)));
    }

    /** A light-on plan of the white-light plan, moved an hour later from its edit page, stays a light-on plan. */
    @Test
    public void editedLightPlanStaysOn() throws Exception {
        journey = new IotJourney();
        IoTCameraSim.Camera camera = IoTCameraSim.addCamera(LIGHT_CAM, true);
        // The seeded plan is enabled, set for 07:00 with action 1, and the plan switch is on, so
        // the list shows a row with the text 07:00.
        IoTCameraSim.set(camera.model, "ProWritable.whiteLightPlan.setVal.planEn", new JsonPrimitive(1));
        IoTCameraSim.set(camera.model, "ProWritable.whiteLightPlan.setVal.plan1",
                JsonParser.parseString("{\"enable\":1,\"time\":{\"hour\":7,\"min\":0},\"action\":1}"));
        IotVideoControlActivity settings = journey.settings(journey.as(LIGHT_CAM).liveView(LIGHT_CAM));
        IotJourney.tap(settings.getWindow().getDecorView(), app.getString(R.string.white_light_setting));
        journey.host.follow(1);
        IotJourney.tap(IotJourney.shown(settings, WhiteLightPlanFragment.class).getView(), "07:00");
        journey.host.follow(1);
        AddLightPlanFragment edit = IotJourney.shown(settings, AddLightPlanFragment.class);
        IotJourney.layout(edit.getView());
        // The drag moves 60 pixels up the hour picker, and the check below expects this to move
        // the hour from 7 to 8.
        edit.getViewDataBinding().pickerHour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        edit.getViewDataBinding().pickerHour.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 40, 0));
        edit.getViewDataBinding().pickerHour.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 40, 0));
        edit.getViewDataBinding().title.tvRight.performClick();
        assertTrue(AppHost.await(() -> IoTCameraSim.get(camera.model, "ProWritable.whiteLightPlan.setVal.plan1.time.hour").getAsInt() == 8));
        // The edit changes only the time; the action must still be 1.
        assertEquals(1, IoTCameraSim.get(camera.model, "ProWritable.whiteLightPlan.setVal.plan1.action").getAsInt());
        journey.host.follow(1);
        WhiteLightPlanFragment plans = IotJourney.shown(settings, WhiteLightPlanFragment.class);
        // The list must show the new time and still label the plan as light-on.
        assertTrue(AppHost.visibleTexts(plans.getView()).containsAll(java.util.List.of("08:00", app.getString(R.string.light_plan_on))));
    }

    /** The push interval picker opens on the camera's interval (10 minutes); saved as it is, the interval stays. */
    @Test
    public void pushIntervalSavedAsShownStays() throws Exception {
        journey = new IotJourney();
        IoTCameraSim.Camera camera = IoTCameraSim.addCamera(PUSH_CAM, false);
        // -600 is the seeded interval that the last check expects the page to show as 10 minutes.
        IoTCameraSim.set(camera.model, "ProUser._buildIn.val.almEvtNoDisturb", new JsonPrimitive(-600));
        IotVideoControlActivity settings = journey.settings(journey.as(PUSH_CAM).liveView(PUSH_CAM));
        IotJourney.tap(settings.getWindow().getDecorView(), app.getString(R.string.alert_type));
        journey.host.follow(1);
        SmartAlertFragment alerts = IotJourney.shown(settings, SmartAlertFragment.class);
        IotJourney.tap(alerts.getView(), app.getString(R.string.iotvideo_add_notset));
        assertTrue(alerts.pickDialog.isShowing());
        alerts.pickDialog.tv_save.performClick();
        // The loading dialog must first exist and then be hidden; without the null check the wait
        // could pass before the save has started.
        assertTrue(AppHost.await(() -> alerts.loadingDialog != null && !alerts.loadingDialog.isShowing()));
        // Saving the picker unchanged must write back the same value, not a default.
        assertEquals(-600, IoTCameraSim.get(camera.model, "ProUser._buildIn.val.almEvtNoDisturb").getAsInt());
        assertTrue(AppHost.visibleTexts(alerts.getView()).contains("10" + app.getString(R.string.iotvideo_alertsettings_list_Min)));
    }
}
