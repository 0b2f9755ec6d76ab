package com.quareza.host;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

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
}
