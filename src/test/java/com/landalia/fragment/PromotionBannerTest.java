/*
 * Publishes two banners to the server, each with the same JPEG and a page URL on the server's own
 * address, then logs in an account owning one device. It waits for the device list's banner and
 * then the Me page's banner to show a drawable. Tapping the Me page's banner must open a
 * WebViewActivity with the "My" URL. The shown helper accepts either banner layout by trying two
 * image ids.
 */
package com.landalia.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.landalia.activity.MainActivity;
import com.landalia.global.FList;
import com.landalia.web.WebViewActivity;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The promotion banners the server publishes: the device list's ("Home") and the Me page's ("My") show their
 * pictures; a tap opens the banner's page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionBannerTest {
    static final String EMAIL = "promo@example.com", PWD = "secret123";

    @Test
    public void publishedBannersShowAndOpenTheirPage() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        // A 320 by 100 bitmap filled with one colour and compressed to JPEG at quality 90 gives
        // the server image bytes the app can decode into a drawable.
        Bitmap picture = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 120, 20));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Each target is an address on the server itself, so the URL checked at the end is built
        // the same way.
        server.publishBanner("Home", jpeg.toByteArray(), server.url() + "promo/home");
        server.publishBanner("My", jpeg.toByteArray(), server.url() + "promo/my");
        AppHost.register(EMAIL, PWD);
        AppHost.bindDevice(EMAIL, "10000000000043"); // the banners are for accounts with devices
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.logIn(EMAIL, PWD);
        assertTrue(AppHost.await(() -> FList.getInstance().size() > 0));
        // Waits until the list has a view at position 1 and the adapter's banner frame shows its
        // picture.
        assertTrue(AppHost.await(() -> DeviceList.row(main, 1) != null && shown(main.contactFrag.mAdapter.frameLayout)));

        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        // Read after the settings tab is followed; the await below allows the picture to arrive
        // later.
        FrameLayout me = main.settingFrag.frameLayout;
        assertTrue(AppHost.await(() -> shown(me)));
        me.findViewById(R.id.image_Banner).performClick();
        Activity page = host.follow(1);
        assertTrue(page instanceof WebViewActivity);
        // The tapped banner was the Me page's, so the intent must carry the "My" URL, not the
        // "Home" one.
        assertEquals(server.url() + "promo/my", page.getIntent().getStringExtra(WebViewActivity.URL));
    }

    /** The banner's slot shows its picture. */
    static boolean shown(FrameLayout slot) {
        // A null slot gives a null image; the instanceof check below then returns false before the
        // slot is touched.
        View image = slot == null ? null : slot.findViewById(R.id.image_Banner);
        if (image == null && slot != null) image = slot.findViewById(R.id.banner_image_514); // the device list's layout
        // Shown means an ImageView, a VISIBLE slot and a drawable already set on the image.
        return image instanceof android.widget.ImageView && slot.getVisibility() == View.VISIBLE
                && ((android.widget.ImageView) image).getDrawable() != null;
    }
}
