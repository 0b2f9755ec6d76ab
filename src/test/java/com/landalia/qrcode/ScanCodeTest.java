package com.landalia.qrcode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.activity.AddContactActivity;
import com.landalia.activity.ApConfigWifiActivity;
import com.landalia.activity.QRcodeContentActivity;
import com.landalia.activity.SendSoundWaveGuideActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each kind of code the scanner's camera sees leads to its screen; a network-mode code leads on to the
 * sound-wave / QR-on-phone pairing guide. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {
    AppHost host;
    Activity main;

    @Before
    public void logIn() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("scan@example.com", "Secret123");
        host = new AppHost();
        main = host.logIn("scan@example.com", "Secret123");
    }

    Activity scan(String text) throws Exception {
        // Without leaveScanner, a scanner left open after one code would stay on the stack under
        // the next scan.
        Activity next = DeviceList.scan(host, main, text);
        DeviceList.leaveScanner(host);
        return next;
    }

    @Test
    public void eachCodeKindOpensItsScreen() throws Exception {
        assertTrue(scan("http://pc.example/login?pcLoginToken=t0k3n") instanceof PCLoginActivity);
        Activity share = scan("http://share.example/s?shareId=1000009&inviteCode=100000&deviceId=3100001&sharerName=Ann");
        assertTrue(share instanceof ReceiveShareCameraActivity);
        // The message shows all visible texts if the device id is missing.
        assertTrue(AppHost.visibleTexts(share).toString(), AppHost.visibleTexts(share).contains("3100001"));
        Activity add = scan("http://qr.example/add?deviceid=3100002");
        assertTrue(add instanceof AddContactActivity);
        // The device id from the code's query must be filled into the add form.
        assertEquals("3100002", ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
        assertTrue(scan("http://qr.example/net?id=3100003&sn=A1&mode=3") instanceof ConfigNetActivity);
        Activity bluetooth = scan("http://qr.example/net?id=3100004&sn=A1&mode=4"); // a way this app cannot add with
        assertTrue(bluetooth instanceof QRcodeContentActivity);
        // The add button is hidden for a mode this app cannot add a device with.
        assertEquals(View.GONE, bluetooth.findViewById(R.id.bt_add).getVisibility());
        Activity text = scan("just some words");
        assertTrue(text instanceof QRcodeContentActivity);
        assertTrue(AppHost.visibleTexts(text).contains("just some words"));
    }

    @Test
    public void networkModeCodeLeadsToTheSoundWaveGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is on its home Wi-Fi and lets the app see it
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.RECORD_AUDIO);
        // The shadows make WifiManager report the SSID and ConnectivityManager report a connected
        // Wi-Fi network, which the Wi-Fi screen then shows.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // DeviceList.scan is called without leaveScanner, since no further code is scanned in this
        // test.
        Activity guide = DeviceList.scan(host, main, "http://qr.example/net?id=10000000000031&sn=A1&mode=3");
        ((CheckBox) guide.findViewById(R.id.config_cb)).setChecked(true);
        guide.findViewById(R.id.next_tv).performClick();
        Activity wifiScreen = host.follow(1);
        assertTrue(wifiScreen instanceof ApConfigWifiActivity);
        assertTrue(AppHost.visibleTexts(wifiScreen).contains("HomeNet"));
        ((EditText) wifiScreen.findViewById(R.id.et_wifi_pwd)).setText("wifipass123");
        wifiScreen.findViewById(R.id.next).performClick();
        Activity sound = host.follow(1);
        assertTrue(sound instanceof SendSoundWaveGuideActivity);
        // A non-null drawable shows that the QR image for the camera was made.
        assertNotNull("the code the camera reads from the phone", ((ImageView) sound.findViewById(R.id.iv_qr_code)).getDrawable());
    }
}
