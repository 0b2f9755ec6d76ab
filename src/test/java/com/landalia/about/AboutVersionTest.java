package com.landalia.about;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.view.View;

import com.landalia.activity.MainActivity;
import com.landalia.global.AppConfig;
import com.landalia.widget.UpdataDialog;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the start, the Me tab's About row opens AboutActivity (declared in the manifest), which shows the app's
 * version and whether a newer one is offered. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
    /**
     * Each test method runs on a fresh instance, so `main` starts null and the login happens once
     * per test.
     */
    final AppHost host = new AppHost();
    Activity main;

    /** Logs in (the first time) and opens About from the Me tab. */
    AboutActivity about() throws Exception {
        // Only the first call registers and logs in. Later calls reuse the same main screen, with
        // the Me tab already chosen.
        if (main == null) {
            AppHost.register("about@example.com", "Secret123");
            main = host.logIn("about@example.com", "Secret123");
            assertTrue(main instanceof MainActivity);
            main.findViewById(R.id.tab_setting).performClick();
            host.follow(1);
        }
        main.findViewById(R.id.rl_help).performClick();
        return (AboutActivity) host.follow(1);
    }

    @Test
    public void aboutFromTheMeTabShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resetting the server clears any version published earlier, so the app's own version is
        // the newest one and no update is offered.
        ServerStandIn.start().reset();
        AboutActivity screen = about();
        assertEquals(app.getString(R.string.app_name) + "v" + AppConfig.Relese.VERSION,
                screen.getViewDataBinding().txVersion.getText().toString());
        // The flag holds -1 until the version check has a result. Waiting for that keeps the
        // asserts below from running before the server answers.
        assertTrue(AppHost.await(() -> screen.getUpdateFlag() != -1));
        assertEquals(AboutActivity.NO_UPDATE, screen.getUpdateFlag());
        assertEquals(View.VISIBLE, screen.getViewDataBinding().txUpdate.getVisibility());
        assertEquals(View.GONE, screen.getViewDataBinding().ivNewVersion.getVisibility());
    }

    /** The server offers a version only when it is newer than the one the app reports (its a.b.c.d version as one
     * number), and the update dialog names it as published. */
    @Test
    public void onlyANewerVersionIsOfferedByItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        // Each of a.b.c.d takes one byte, with a in the top byte: 1 << 24 = 16777216 reads as
        // 1.0.0.0.
        server.publishApp(1 << 24, server.url() + "app.apk", "Same"); // 1.0.0.0, the app's own
        AboutActivity same = about();
        assertTrue(AppHost.await(() -> same.getUpdateFlag() != -1));
        assertEquals(AboutActivity.NO_UPDATE, same.getUpdateFlag());
        // Going back to the main screen lets the next about() open a new AboutActivity, which
        // checks the version again.
        same.getViewDataBinding().title.backBtn.performClick();
        host.follow(1);

        server.publishApp(1 << 24 | 2 << 8, server.url() + "app.apk", "Fixes"); // 1.0.2.0
        AboutActivity newer = about();
        assertTrue(AppHost.await(() -> newer.getUpdateFlag() == AboutActivity.NEED_UPDATE));
        // The storage permissions are granted before the click, so the click reaches the update
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        newer.getViewDataBinding().checkUpdate.performClick();
        host.follow(1);
        assertTrue(AppHost.visibleTexts(UpdataDialog.dialog.getWindow().getDecorView()).contains(app.getString(R.string.new_version) + "1.0.2.0"));
    }
}
