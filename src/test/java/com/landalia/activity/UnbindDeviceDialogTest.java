/*
 * Binds a simulated camera to a registered account on ServerStandIn, logs in and removes the
 * camera from its MainControlActivity through the unbind dialog. find locates the dialog's OK
 * button by its text in the view tree. FList is checked right after the unbind and again after a
 * new start that syncs the list from the account.
 */
package com.landalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The owner of a P2P camera removes it through its settings' unbind dialog, and the account forgets it. (A
 * camera added only with its password has no unbind row: ModifyDevicePasswordTest adds one.) */
@RunWith(RobolectricTestRunner.class)
public class UnbindDeviceDialogTest {

    @Test
    public void ownerRemovesTheCameraThroughItsSettings() throws Exception {
        ServerStandIn.start().reset();
        DeviceCommander.getInstance().addCamera("3100031", 7, 0, "Garden2024");
        AppHost.register("cams@example.com", "Secret123");
        // Binding on the server ties the camera to the account, so it shows as row 0 after login
        // and its settings offer the unbind row.
        ServerStandIn.start().bindDevice("cams@example.com", "3100031", "Garden2024");
        AppHost host = new AppHost();
        Activity main = host.logIn("cams@example.com", "Secret123");
        assertTrue(AppHost.await(() -> DeviceList.row(main, 0) != null));
        // The row's name shows the camera's ID, as no other name was given.
        assertEquals("3100031", ((TextView) DeviceList.row(main, 0).findViewById(R.id.name_e81)).getText().toString());

        Activity settings = DeviceList.settings(host, main, 0);
        assertTrue(settings instanceof MainControlActivity);
        View unbind = settings.findViewById(R.id.unbind);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is found by the platform's OK string within the dialog's decor view, so no
        // layout ID is needed.
        TextView ok = find(dialog.getWindow().getDecorView(), settings.getString(android.R.string.ok));
        assertNotNull("ok button", ok);
        ok.performClick();
        host.follow(1);
        // isContact returning null means the app's list no longer holds the camera right after the
        // unbind.
        assertNull(FList.getInstance().isContact("3100031"));
        assertTrue(settings.isFinishing());

        NpcCommon.mThreeNum = ""; // the next start syncs the list with the account, which forgot the camera
        // The second isContact check comes after this start, so it reads the list synced from the
        // account.
        assertTrue(new AppHost().launch(5) instanceof MainActivity);
        assertNull(FList.getInstance().isContact("3100031"));
    }

    /**
     * Searches depth first and returns the first TextView in child order whose text equals text;
     * contentEquals compares the characters of any CharSequence. Returns null when nothing
     * matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
