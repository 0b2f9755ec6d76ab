package com.landalia.global;

import android.app.Application;
import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the device list held in FList, sorted as the code sorts and saved (DataManager). */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clearStatic(DataManager.class, "helper"); // its database belongs to an earlier test's application
        restart();
        NpcCommon.mThreeNum = "1000001";
    }

    /** What a process restart does to the list: the in-memory FList is gone, the next use reloads it. */
    static void restart() throws Exception {
        clearStatic(FList.class, "instance");
    }

    static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    static Contact contact(String id, String name, int online) {
        Contact c = new Contact();
        c.contactId = id;
        c.contactName = name;
        c.contactPassword = "123456";
        c.onLineState = online;
        return c;
    }

    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Contact c : FList.getInstance().list()) ids.add(c.contactId);
        return ids;
    }

    @Test
    public void addedDevicesAreFoundSortedAndReloaded() throws Exception {
        FList.getInstance().insert(contact("3000002", "Garden", 0));
        FList.getInstance().insert(contact("3000003", "Attic", 0));
        FList.getInstance().insert(contact("3000001", "Yard", 1));
        assertEquals(List.of("3000001", "3000003", "3000002"), ids()); // online first, then by name
        assertEquals("Garden", FList.getInstance().isContact("3000002").contactName);
        assertNull(FList.getInstance().isContact("3000009"));
        boolean refreshed = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) refreshed |= FList.ACTION_REFRESH.equals(i.getAction());
        assertTrue(refreshed);

        restart();
        assertEquals(List.of("3000001", "3000003", "3000002"), ids());
        Contact reloaded = FList.getInstance().isContact("3000002");
        assertEquals("Garden", reloaded.contactName);
        assertEquals("123456", reloaded.contactPassword);
        assertEquals("1000001", reloaded.activeUser);
    }

    @Test
    public void knownIdIsUpdatedNotDuplicatedAndDeleteIsSaved() throws Exception {
        FList.getInstance().insert(contact("3000001", "Yard", 0));
        FList.getInstance().insert(contact("3000002", "Garden", 0));
        FList.getInstance().insert(contact("3000001", "Porch", 0));
        assertEquals(2, FList.getInstance().size());
        FList.getInstance().delete(FList.getInstance().isContact("3000002"));
        restart();
        assertEquals(List.of("3000001"), ids());
        assertEquals("Porch", FList.getInstance().isContact("3000001").contactName);
    }

    @Test
    public void eachAccountHasItsOwnList() throws Exception {
        FList.getInstance().insert(contact("3000001", "Yard", 0));
        NpcCommon.mThreeNum = "1000002";
        assertEquals(0, FList.getInstance().size());
        NpcCommon.mThreeNum = "1000001";
        assertEquals(List.of("3000001"), ids());
    }
}
