/*
 * Builds widgets inside a bare Activity and sizes them by hand. It checks that an
 * ArcPopupMenuLayout shows its three items spread out, both when first shown and after an animated
 * hide followed by a plain show. It also checks that the firmware update dialog closes when its
 * failure message is confirmed, and that ShowImageView's fields and video type match its layout.
 */
package com.landalia.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landalia.monitor.view.ArcPopupMenuLayout;
import com.quareza.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Widgets that no screen reaches with these inputs, put in a plain activity directly. */
@RunWith(RobolectricTestRunner.class)
public class DirectWidgetTest {

    @Test
    public void anArcMenuShownWithoutAnimationSpreadsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArcPopupMenuLayout menu = new ArcPopupMenuLayout(activity);
        for (int i = 0; i < 3; i++) {
            // Each item asks for 48×48 px, which the width check below reads back.
            menu.addView(new View(activity), new ViewGroup.LayoutParams(48, 48));
        }
        FrameLayout root = new FrameLayout(activity);
        root.addView(menu, new FrameLayout.LayoutParams(240, 120));
        activity.setContentView(root);
        // Measuring and laying out by hand gives the items their positions before they are read.
        layOut(root);
        assertEquals(1f, menu.getAlpha(), 0f);
        assertEquals(48, menu.getChildAt(0).getWidth());
        // Different left edges for the first and third items show the items are spread out, not
        // stacked at one spot.
        assertNotEquals(menu.getChildAt(0).getLeft(), menu.getChildAt(2).getLeft());

        menu.setVisibility(View.GONE, true);
        // Runs 500 ms of looper time so the work scheduled by the two-argument hide has finished
        // before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, menu.getVisibility());
        menu.setVisibility(View.VISIBLE);
        layOut(root);
        // After the hide, the plain show must bring the menu back to full opacity with its items
        // spread again.
        assertEquals(1f, menu.getAlpha(), 0f);
        assertNotEquals(menu.getChildAt(0).getLeft(), menu.getChildAt(2).getLeft());
    }

    /**
     * Measures at exactly 480×480 px and lays out from the origin, so the results do not depend on
     * the device's screen size.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 480);
    }

    @Test
    public void theFirmwareDialogShowsAFailureTheUserCanLeave() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemindUpdateFirmwareDialog dialog = new RemindUpdateFirmwareDialog(activity);
        dialog.showUpdateFailureDialog();
        assertEquals(activity.getString(R.string.device_update_failed), dialog.contentMsgTV.getText().toString());
        assertEquals(View.VISIBLE, dialog.closeDialogTV.getVisibility());
        // Confirming the failure message must dismiss the dialog.
        dialog.confirmTV.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theImageItemHoldsItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowImageView item = new ShowImageView(activity);
        activity.setContentView(item, new ViewGroup.LayoutParams(160, 160));

        // assertSame shows the field holds the very view that was inflated under that id.
        assertSame(item.default_iv, item.findViewById(R.id.default_iv));
        item.setType(ShowImageView.VIDEO_TYPE);
        assertEquals(View.VISIBLE, item.findViewById(R.id.video_ll).getVisibility());
    }
}
