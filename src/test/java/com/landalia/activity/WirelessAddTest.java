/*
 * Covers adding a camera over Wi-Fi from a scanned code. Each test logs in, grants four
 * permissions and puts the phone on a simulated home Wi-Fi before DeviceCommander simulates a
 * camera waiting for its network. sendWifi walks from the scan through the Wi-Fi password screen,
 * and assertAdded waits for the bind screen and checks the camera ID and the done text. joinWifi
 * is also used mid-test to move the phone onto the camera's hotspot and back.
 */
package com.landalia.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a P2P camera without a cable: the camera hears the Wi-Fi the phone sends, or takes it on its own
 * hotspot, joins that network, announces itself and is added to the account. */
@RunWith(RobolectricTestRunner.class)
public class WirelessAddTest {
    final Application app = RuntimeEnvironment.getApplication();
    final DeviceCommander cameras = DeviceCommander.getInstance();
    final AppHost host = new AppHost();
    Activity main;

    @Before
    public void logIn() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("pair@example.com", "Secret123");
        main = host.logIn("pair@example.com", "Secret123");
        // Permissions are granted after login, before any add screen opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The home network is set before each test; the hotspot test later switches away from it
        // and back.
        joinWifi("HomeNet", "127.0.0.1");
    }

    @After
    public void closeApp() {
        host.finishAll();
    }

    /** The phone joins the Wi-Fi whose DHCP server and gateway are at the address, and Android tells the apps. */
    void joinWifi(String ssid, String address) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(wifi);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] ip = InetAddress.getByName(address).getAddress();
        // DhcpInfo holds an address as an int with the first byte lowest, so the bytes 1, 2, 3, 4
        // pack to 0x04030201; gateway and DHCP server get the same value.
        dhcp.gateway = dhcp.serverAddress = (ip[3] & 0xff) << 24 | (ip[2] & 0xff) << 16 | (ip[1] & 0xff) << 8 | ip[0] & 0xff;
        shadowOf(wm).setDhcpInfo(dhcp);
        // A connected Wi-Fi network is made the active one, so code that asks ConnectivityManager
        // sees Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast makes receivers registered for connectivity changes read the new network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Scans the camera's network-mode code, goes on and gives the home Wi-Fi's password, which the next screen sends. */
    Activity sendWifi(String camera) throws Exception {
        Activity guide = DeviceList.scan(host, main, "http://qr.example/net?id=" + camera + "&sn=A1&mode=3");
        ((CheckBox) guide.findViewById(R.id.config_cb)).setChecked(true);
        guide.findViewById(R.id.next_tv).performClick();
        Activity wifiScreen = host.follow(1);
        ((EditText) wifiScreen.findViewById(R.id.et_wifi_pwd)).setText("wifipass123");
        wifiScreen.findViewById(R.id.next).performClick();
        // Returns the screen reached after the password is sent, which the hotspot test casts to
        // SendSoundWaveGuideActivity.
        return host.follow(1);
    }

    void assertAdded(String camera) throws Exception {
        Activity added = host.follow(4);
        assertTrue(added instanceof DeviceBindMasterAndAddVisitorActivity);
        // Both the camera's ID and the bind-done text must be visible.
        assertTrue(AppHost.visibleTexts(added).containsAll(java.util.List.of(camera, added.getString(R.string.scr_bind_master_done))));
    }

    /** Job: a camera waiting for its Wi-Fi hears it from the phone (sound wave, smart link) and is added. */
    @Test
    public void aCameraHearsTheWifiAndIsAdded() throws Exception {
        cameras.addCamera("3100991", 7, 0, null);
        // The camera is set listening, so it can pick up the Wi-Fi the phone sends.
        cameras.startPairing("3100991");
        sendWifi("3100991");
        assertAdded("3100991");
    }

    /** Job: the camera did not hear it: the phone joins the camera's hotspot, which takes the Wi-Fi, and it is added. */
    @Test
    public void aCameraTakesTheWifiOnItsHotspotAndIsAdded() throws Exception {
        cameras.addCamera("3100992", 7, 0, null);
        // The camera opens its hotspot instead of listening.
        cameras.openHotspot("3100992");
        SendSoundWaveGuideActivity sound = (SendSoundWaveGuideActivity) sendWifi("3100992");
        sound.tv_listen_fail.performClick();
        // Choosing hotspot mode in the not-heard dialog leads to UnableConnectWifiActivity.
        sound.notHeardDialog.firstLl.performClick(); // hotspot mode
        assertTrue(host.follow(1) instanceof UnableConnectWifiActivity);
        // The phone joins the hotspot named after the camera, at the address DeviceCommander gives
        // for it.
        joinWifi("GW_AP_3100992", DeviceCommander.hotspotAddress());
        host.follow(2);
        // The notification is built once the phone is on the hotspot; its content intent is what a
        // tap would open.
        Notification joined = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        host.open(shadowOf(joined.contentIntent).getSavedIntent(), 1); // the person taps it
        joinWifi("HomeNet", "127.0.0.1"); // the hotspot is gone: the phone is back on its Wi-Fi
        assertAdded("3100992");
    }
}
