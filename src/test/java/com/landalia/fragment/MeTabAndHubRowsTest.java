/*
 * Runs two view checks after a fresh login. The Me tab lists its five labelled rows and lacks the
 * environment switch. A P2P camera's settings hub shows its device-info row while the AP/STA row
 * is either hidden or tagged. Both checks read texts with AppHost.visibleTexts, so a row counts
 * only when it is shown.
 */
package com.landalia.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.MainRecycleAdapter;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rows a person reads and taps: the Me tab shows its words and no server switch; the P2P
 * settings hub shows its rows and keeps the AP/STA row hidden until the camera has told its mode. */
@RunWith(RobolectricTestRunner.class)
public class MeTabAndHubRowsTest {
    @Test
    public void meTabShowsItsRowsAndNoServerSwitch() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("me@example.com", "secret123");
        Activity main = new AppHost().logIn("me@example.com", "secret123");
        main.findViewById(R.id.tab_setting).performClick();
        // The result is ignored; the await whose condition never holds only gives the tab time to
        // finish loading.
        AppHost.await(() -> false);
        List<String> texts = AppHost.visibleTexts(main);
        // Labels are resolved through getString, so the check follows the app's resources.
        for (int word : new int[]{R.string.scr_app_settings, R.string.about_us, R.string.scr_system_message,
                R.string.monitor_toolbar_ablum, R.string.help_center}) {
            assertTrue(texts + " lacks " + main.getString(word), texts.contains(main.getString(word)));
        }
        // The environment switch label must not be among the shown texts.
        assertFalse(texts.contains(main.getString(R.string.switch_environment)));
    }

    @Test
    public void hubRowsShowAndTheApRowWaitsForTheCamera() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("hub@example.com", "secret123");
        ServerStandIn.start().bindDevice("hub@example.com", "3100003", false);
        AppHost host = new AppHost();
        Activity main = host.logIn("hub@example.com", "secret123");
        // Waits until the device list shows a row's more button.
        assertTrue(AppHost.await(() -> main.findViewById(R.id.setting_more_iv) != null));
        View more = main.findViewById(R.id.setting_more_iv);
        more.performClick();
        // Walks up the parents from the button to the enclosing RecyclerView, to reach its
        // adapter's popup.
        View list = more;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((MainRecycleAdapter) ((RecyclerView) list).getAdapter()).mPopupWindow.getContentView()
                .findViewById(R.id.popup_setting).performClick();
        Activity hub = host.follow(3);
        assertTrue(AppHost.visibleTexts(hub).contains(hub.getString(R.string.device_info)));
        View ap = hub.findViewById(R.id.ap_statechange);
        assertTrue(ap.getVisibility() != View.VISIBLE || ap.getTag() != null); // the tap reads the tag
    }
}
