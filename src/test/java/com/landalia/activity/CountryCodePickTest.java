/*
 * Drives SearchListActivity under Robolectric to check the country code it hands back when a row
 * is picked. pick builds the screen, filters it by typing a key, clicks the first country row and
 * drains the main looper. delivered then sends the broadcast Intent through a Parcel, so its extra
 * is read as the receiving side would read it. One test follows a pick to both the broadcast and
 * the activity result; the other checks which countries are listed in phone mode.
 */
package com.landalia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import com.landalia.entity.CountryCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a country code in SearchListActivity, as RegisterByPhoneFrag, RetPwdActivity and the others read it. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodePickTest {

    /** Types key into the search box and clicks the first country listed. */
    static SearchListActivity pick(Intent intent, String key) {
        // setup() takes the activity through create, start and resume, so et_search, lv_country
        // and rows exist before text is typed.
        SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        // The scan below reads rows only after this text is set, so it chooses from whatever the
        // key leaves listed.
        screen.et_search.setText(key);
        ListView list = screen.lv_country;
        for (int i = 0; i < list.getCount(); i++) {
            // rows can hold entries that are not CountryCodeBean, which is why index 0 is not
            // clicked blindly. If no country row is left after filtering, nothing is clicked and
            // the screen is returned unfinished.
            if (screen.rows.get(i) instanceof CountryCode.CountryCodeBean) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Idling the main looper runs work the click posted to the main thread, so the caller's
        // assertions see its effects rather than a pending queue.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The extra as the starter gets it: a broadcast crosses the system, so its extras are parcelled. */
    static CountryCode.CountryCodeBean delivered(Intent sent) {
        // A pooled Parcel must be handed back, which is why recycle sits in finally and runs even
        // when the cast below throws.
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Writing leaves the position at the end; rewinding to 0 makes createFromParcel read
            // the Intent from its start.
            parcel.setDataPosition(0);
            Intent got = Intent.CREATOR.createFromParcel(parcel);
            // Without the app's class loader on the extras, the Serializable bean class could not
            // be resolved when the unparcelled extras are read.
            got.setExtrasClassLoader(CountryCode.class.getClassLoader());
            return (CountryCode.CountryCodeBean) got.getSerializableExtra("CountryCodeBean");
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void chosenCountryIsBroadcastAndReturned() {
        Application app = RuntimeEnvironment.getApplication();
        SearchListActivity screen = pick(new Intent(app, SearchListActivity.class), "+49");
        Intent sent = null;
        // Every recorded broadcast is scanned, and a later match overwrites an earlier one, so if
        // several country-choose broadcasts were sent the last is checked.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.quareza.ACTION_COUNTRY_CHOOSE".equals(i.getAction())) sent = i;
        }
        assertNotNull("no ACTION_COUNTRY_CHOOSE broadcast", sent);
        CountryCode.CountryCodeBean bean = delivered(sent);
        // The key "+49" leads to the bean whose code is stored as "49", without the plus, and
        // whose country is "DE".
        assertEquals("49", bean.getCountryCode());
        assertEquals("DE", bean.getCountry());
        assertTrue(screen.isFinishing());
        // Besides the broadcast, the activity result carries the same bean under the same extra
        // key; that copy is read straight from the result Intent, with no parcelling.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("49", ((CountryCode.CountryCodeBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra("CountryCodeBean")).getCountryCode());
    }

    @Test
    public void phoneModeListsOnlyPhoneRegistrationCountries() {
        Application app = RuntimeEnvironment.getApplication();
        SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class,
                new Intent(app, SearchListActivity.class).putExtra("key_is_modify_phone", true)).setup().get();
        List<String> codes = new ArrayList<>();
        for (Object row : screen.rows) {
            if (row instanceof CountryCode.CountryCodeBean) codes.add(((CountryCode.CountryCodeBean) row).getCountryCode());
        }
        // List.of("86") checks both order and count, so in phone mode exactly one country row may
        // be listed.
        assertEquals(List.of("86"), codes);
    }
}
