/*
 * Binds a camera to an account on ServerStandIn before logging in, then checks through the screens
 * that the owner sees the share entry in the device's More menu and the alert and delete entries
 * in IotVideoControlActivity. The delete entry, confirmed in its CommonDialog, must remove the
 * camera both from FList and from the server, which a fresh sync of the list shows.
 */
package com.landalia.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landalia.global.FList;
import com.landalia.iotvideo.bean.local.SettingTitle;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.widget.CommonDialog;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account that owns a camera (the server's relation) gets the owner's screens and can unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceAsOwnerTest {
    static final String OWNER = "owner@example.com", PWD = "Secret123", CAMERA = "10000000000021";

    @Test
    public void ownerGetsTheOwnerSettingsAndUnbindsTheCamera() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register(OWNER, PWD);
        // The owner relation is set on the server before the login, so the device list arrives
        // with the camera already owned.
        AppHost.bindDevice(OWNER, CAMERA);
        AppHost host = new AppHost();
        Activity main = host.logIn(OWNER, PWD);
        // The share entry of the More menu is visible only to the camera's owner.
        assertEquals(View.VISIBLE, DeviceList.more(main, 0).getContentView().findViewById(R.id.popup_share).getVisibility());

        Activity settings = DeviceList.settings(host, main, 0);
        assertTrue(settings instanceof IotVideoControlActivity);
        RecyclerView items = settings.findViewById(R.id.recycleView);
        List<String> titles = new ArrayList<>();
        // Only the SettingTitle items carry titles; the other setting items are skipped.
        for (Object item : ((BaseQuickAdapter<?, ?>) items.getAdapter()).getData()) {
            if (item instanceof SettingTitle) titles.add(((SettingTitle) item).title);
        }
        // The collected titles are the failure message, so a miss shows what the screen did offer.
        assertTrue(titles.toString(), titles.contains(settings.getString(R.string.alert)) && titles.contains(settings.getString(R.string.delete_device)));

        // Scrolls to the last item so the delete row is laid out before its button is looked up.
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        AppHost.await(() -> AppHost.visibleTexts(settings).contains(settings.getString(R.string.delete_device)));
        // The unbind button is taken from the last visible child, the row reached by the scroll
        // above.
        items.getChildAt(items.getChildCount() - 1).findViewById(R.id.ll_unBind).performClick();
        // Picks the CommonDialog that is showing among all dialogs shown so far; get throws if
        // there is none.
        CommonDialog confirm = (CommonDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog && d.isShowing()).findFirst().get();
        assertTrue(AppHost.visibleTexts(confirm.getWindow().getDecorView()).contains(settings.getString(R.string.unbind_device_msg))); // "Delete this device from your account?" (not the guest's share deletion)
        confirm.tvOk.performClick();
        // The camera leaves FList only after the unbind is answered, hence the wait.
        assertTrue(AppHost.await(() -> FList.getInstance().isContact(CAMERA) == null));

        // the server forgot it too: the list synced again on its tab stays empty
        main.findViewById(R.id.tab_keyboard).performClick();
        main.findViewById(R.id.tab_contact).performClick();
        host.follow(2);
        // After the sync, FList still has no entry for the camera.
        assertNull(FList.getInstance().isContact(CAMERA));
    }
}
