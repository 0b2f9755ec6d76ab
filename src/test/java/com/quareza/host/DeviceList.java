package com.quareza.host;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.LocalDeviceListActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.landalia.qrcode.ConfigNetActivity;
import com.landalia.qrcode.ConfigNetFragment;
import com.landalia.qrcode.DefinedScanActivity;
import com.quareza.R;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A person's steps on the home screen's device list (ContactFrag in MainActivity). */
public final class DeviceList {
    private DeviceList() {
    }

    /** The list's row of the device at {@code position}, laid out as on the screen. */
    public static View row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_contact);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /** The list's row holder of the device at {@code position}, laid out as on the screen. */
    public static RecyclerView.ViewHolder holder(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_contact);
        row(main, position);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row's "more" button; returns the popup (set, share). */
    public static PopupWindow more(Activity main, int position) {
        row(main, position).findViewById(R.id.setting_more_iv).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the device's settings through the row's "more" popup; returns the settings screen. */
    public static Activity settings(AppHost host, Activity main, int position) throws ClassNotFoundException {
        more(main, position).getContentView().findViewById(R.id.popup_setting).performClick();
        return host.follow(2);
    }

    /** Taps "+" and lets the scanner's camera see a code holding {@code text}; returns the screen it leads to. */
    public static Activity scan(AppHost host, Activity main, String text) throws ClassNotFoundException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA); // the person lets the app use the camera
        main.findViewById(R.id.iv_add).performClick();
        DefinedScanActivity scanner = (DefinedScanActivity) host.follow(1);
        scanner.remoteView.showCode(text);
        return host.follow(3);
    }

    /** Taps the scanner's back button, as a person does once a scanned code led on without closing it. */
    public static void leaveScanner(AppHost host) {
        for (int i = host.started.size() - 1; i >= 0; i--) {
            Activity screen = host.started.get(i).get();
            if (screen instanceof DefinedScanActivity && !screen.isFinishing()) screen.findViewById(R.id.iv_back).performClick();
        }
    }

    /** Taps "+", the scanner's wired adding, ticks the first step's check and goes on; returns the list of the
     * cameras the phone's network search finds. */
    public static LocalDeviceListActivity wiredSearch(AppHost host, Activity main) throws ClassNotFoundException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA); // the person lets the scanner use the camera
        main.findViewById(R.id.iv_add).performClick();
        ((DefinedScanActivity) host.follow(1)).lineAdd.performClick();
        return findWired(host, (ConfigNetActivity) host.follow(1));
    }

    /** On the wired adding's first step: ticks its check and goes on; returns the list of the cameras found. */
    public static LocalDeviceListActivity findWired(AppHost host, ConfigNetActivity config) throws ClassNotFoundException {
        Fragment nav = config.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ConfigNetFragment step = (ConfigNetFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
        step.getViewDataBinding().configCb.setChecked(true);
        step.getViewDataBinding().getRoot().findViewById(R.id.next_tv).performClick();
        return (LocalDeviceListActivity) host.follow(2);
    }

    /** Whether the wired search's list holds the camera {@code id} in any row, on the screen or below it (other cameras
     * on the network may fill the screen; tapFound scrolls to it). */
    public static boolean found(LocalDeviceListActivity wired, String id) {
        ListView list = wired.lv_local_device;
        for (int p = 0; p < list.getCount(); p++) {
            if (AppHost.visibleTexts(list.getAdapter().getView(p, null, list)).contains(id)) return true;
        }
        return false;
    }

    /** Taps the row of the found camera {@code id} in the wired search's list, laid out as on the screen, once the
     * list is scrolled to it (other cameras on the network may fill the screen). */
    public static void tapFound(LocalDeviceListActivity wired, String id) {
        ListView found = wired.lv_local_device;
        for (int p = 0; p < found.getCount(); p++) {
            if (AppHost.visibleTexts(found.getAdapter().getView(p, null, found)).contains(id)) found.setSelection(p);
        }
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920);
        for (int i = 0; i < found.getChildCount(); i++) {
            if (AppHost.visibleTexts(found.getChildAt(i)).contains(id)) found.getChildAt(i).performClick();
        }
    }

    /** Taps the picture of the camera {@code id} once its row shows it on-line; returns the screen it opens. */
    public static Activity tapOnline(AppHost host, Activity main, String id) throws ClassNotFoundException {
        RecyclerView list = main.findViewById(R.id.rv_contact);
        if (!AppHost.await(() -> row(list, id) != null && row(list, id).offline_ll.getVisibility() != View.VISIBLE))
            throw new AssertionError("camera " + id + " not listed on-line");
        row(list, id).head.performClick();
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return host.follow(2);
    }

    /** The list's row holder that shows the device {@code id}, laid out as on the screen; null if none. */
    public static MainRecycleAdapter.ViewHolder1 row(RecyclerView list, String id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof MainRecycleAdapter.ViewHolder1 && AppHost.visibleTexts(row.itemView).contains(id))
                return (MainRecycleAdapter.ViewHolder1) row;
        }
        return null;
    }
}
