package com.landalia.about;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.landalia.global.AppConfig;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: AboutActivity shows the app's version and that no newer one is offered. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
    @Test
    public void versionIsShownAndUpdateCheckAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        assertEquals(app.getString(R.string.app_name) + "v" + AppConfig.Relese.VERSION,
                screen.getViewDataBinding().txVersion.getText().toString());
        for (int i = 0; i < 250 && screen.getUpdateFlag() == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(AboutActivity.NO_UPDATE, screen.getUpdateFlag());
        assertEquals(View.VISIBLE, screen.getViewDataBinding().txUpdate.getVisibility());
        assertEquals(View.GONE, screen.getViewDataBinding().ivNewVersion.getVisibility());
    }
}
