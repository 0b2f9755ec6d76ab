/*
 * Inflates every layout resource found by reflection on R.layout, using a plain activity with the
 * app's theme. All failures are collected rather than stopping at the first, and the test asserts
 * that none occurred.
 */
package com.quareza;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates, with the app's theme and its own view classes. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // Layouts named with the abc_ or notification_ prefix are skipped. Only the rest are
            // checked.
            if (field.getName().startsWith("abc_") || field.getName().startsWith("notification_")) continue;
            try {
                // Passing attachToRoot false gives the layout parameters from a throwaway parent
                // without adding the view to it.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (Exception | Error e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
