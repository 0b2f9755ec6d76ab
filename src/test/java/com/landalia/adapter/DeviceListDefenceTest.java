package com.landalia.adapter;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import com.landalia.fragment.ContactFrag;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Arming and disarming a P2P camera from the device list (issue 12): the stand-in keeps the state and the row shows it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListDefenceTest {

    @Test
    public void defenceButtonArmsThenDisarms() {
        Application app = RuntimeEnvironment.getApplication();
        Account a = new Account();
        a.three_number = "1234567";
        a.sessionId = a.SessionId2 = a.rCode1 = a.rCode2 = "1";
        AccountPersist.getInstance().setActiveAccount(app, a);
        Utils.verifyLogin();
        Contact contact = new Contact();
        contact.contactId = "3100005";
        contact.contactName = "Cam";
        contact.contactPassword = "123";
        contact.contactType = 7;
        contact.onLineState = 1;
        FList.getInstance().insert(contact);

        // MainActivity (its host) does not compile yet: the device list tab is hosted in a bare activity
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactFrag frag = new ContactFrag();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        idle();
        RecyclerView rv = frag.rv_contact;
        for (int armed : new int[]{1, 0}) {
            MainRecycleAdapter.ViewHolder1 row = row(rv);
            row.ll_defence_state.performClick();
            assertEquals(View.VISIBLE, row.progress_defence.getVisibility());
            idle();
            assertEquals(armed, FList.getInstance().isContact("3100005").defenceState);
            row = row(rv);
            assertEquals(View.GONE, row.progress_defence.getVisibility());
            assertEquals(app.getString(armed == 1 ? 2131821684 : 2131821687), row.tx_defence_state.getText().toString());
        }
    }

    private static MainRecycleAdapter.ViewHolder1 row(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return (MainRecycleAdapter.ViewHolder1) rv.findViewHolderForAdapterPosition(0);
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
    }
}
