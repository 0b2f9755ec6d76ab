/*
 * Checks under Robolectric that the manifest names the logo activity as launcher and that AppHost
 * starts exactly that class.
 */
package com.quareza.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherFromTheManifestComesUp() throws Exception {
        assertEquals("com.landalia.activity.LogoActivity", AppHost.launcherName());
        AppHost host = new AppHost();
        Activity first = host.launch(0);
        assertEquals("com.landalia.activity.LogoActivity", first.getClass().getName());
        // A launcher that finished itself during start-up would fail here even though its class
        // matched.
        assertFalse(first.isFinishing());
    }
}
