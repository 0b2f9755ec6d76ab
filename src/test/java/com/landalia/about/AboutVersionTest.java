package com.landalia.about;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.landalia.activity.MainActivity;
import com.landalia.global.AppConfig;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the start, the Me tab's About row opens AboutActivity (declared in the manifest), which shows the app's
 * version and that no newer one is offered. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
    @Test
    public void aboutFromTheMeTabShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
        AppHost.register("about@example.com", "Secret123");
        AppHost host = new AppHost();
        Activity main = host.logIn("about@example.com", "Secret123");
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.rl_help).performClick();
        AboutActivity screen = (AboutActivity) host.follow(1);
        assertEquals(app.getString(R.string.app_name) + "v" + AppConfig.Relese.VERSION,
                screen.getViewDataBinding().txVersion.getText().toString());
        assertTrue(AppHost.await(() -> screen.getUpdateFlag() != -1));
        assertEquals(AboutActivity.NO_UPDATE, screen.getUpdateFlag());
        assertEquals(View.VISIBLE, screen.getViewDataBinding().txUpdate.getVisibility());
        assertEquals(View.GONE, screen.getViewDataBinding().ivNewVersion.getVisibility());
    }
}
