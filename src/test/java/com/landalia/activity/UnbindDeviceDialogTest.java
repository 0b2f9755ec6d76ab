package com.landalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.global.FList;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 26: a camera added by its device code and password leaves the list through its settings' unbind dialog. */
@RunWith(RobolectricTestRunner.class)
public class UnbindDeviceDialogTest {

    @Test
    public void cameraAddedByItsCodeIsRemovedThroughItsSettings() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("cams@example.com", "Secret123");
        AppHost host = new AppHost();
        Activity main = host.logIn("cams@example.com", "Secret123");
        Activity add = DeviceList.scan(host, main, "http://qr.example/add?deviceid=3100031");
        assertTrue(add instanceof AddContactActivity);
        add.findViewById(R.id.btn_next).performClick();
        Activity next = host.follow(1);
        ((EditText) next.findViewById(R.id.et_pwd)).setText("Garden2024");
        next.findViewById(R.id.btn_save).performClick();
        assertTrue(AppHost.await(() -> FList.getInstance().isContact("3100031") != null));
        DeviceList.leaveScanner(host);
        assertEquals("3100031", ((TextView) DeviceList.row(main, 0).findViewById(R.id.name_e81)).getText().toString());

        Activity settings = DeviceList.settings(host, main, 0);
        assertTrue(settings instanceof MainControlActivity);
        settings.findViewById(R.id.unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = find(dialog.getWindow().getDecorView(), settings.getString(android.R.string.ok));
        assertNotNull("ok button", ok);
        ok.performClick();
        host.follow(1);

        assertNull(FList.getInstance().isContact("3100031"));
        assertTrue(settings.isFinishing());
    }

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
