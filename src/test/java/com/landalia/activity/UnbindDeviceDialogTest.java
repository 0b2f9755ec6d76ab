package com.landalia.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareza.R;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the unbind confirm dialog of the device settings screen removes a locally added device. */
@RunWith(RobolectricTestRunner.class)
public class UnbindDeviceDialogTest {

    @Test
    public void confirmingUnbindRemovesTheDevice() {
        ShadowChoreographer.setPaused(true); // the settings screen runs an endless animation: frames only when the clock moves
        Application app = RuntimeEnvironment.getApplication();
        Account a = new Account();
        a.three_number = "1234567";
        a.sessionId = a.SessionId2 = a.rCode1 = a.rCode2 = "1";
        AccountPersist.getInstance().setActiveAccount(app, a);
        Utils.verifyLogin();
        Contact contact = new Contact();
        contact.contactId = "3100004";
        contact.contactName = "Cam";
        contact.contactPassword = "123";
        contact.contactType = 7;
        FList.getInstance().insert(contact);

        MainControlActivity activity = Robolectric.buildActivity(MainControlActivity.class,
                new Intent(app, MainControlActivity.class).putExtra("contact", contact)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView ok = find(dialog.getWindow().getDecorView(), app.getString(android.R.string.ok));
        assertNotNull("ok button", ok);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(FList.getInstance().isContact("3100004"));
        assertTrue(activity.isFinishing());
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
