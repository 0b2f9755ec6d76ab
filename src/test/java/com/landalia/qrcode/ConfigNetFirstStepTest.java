/*
 * Starts ConfigNetActivity with connect type 0 and checks its first navigation step: the step
 * shown, its net type and its tip text. It checks that going on is refused until the confirmation
 * box is ticked, and that the next screen then gets the same connect type. A second test writes a
 * QRCode with Wi-Fi details and a share token to its content string, then checks that
 * QRCodeHelper.analyse reads every field back unchanged.
 */
package com.landalia.qrcode;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenrevo.iotvideo.utils.qrcode.QRCode;
import com.fenrevo.iotvideo.utils.qrcode.QRCodeHelper;
import com.landalia.activity.ApConfigWifiActivity;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ConfigNetActivity shows the first step of the config_nav graph (ConfigNetFragment) and goes on from it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigNetFirstStepTest {
    @Test
    public void firstStepIsShownAndNeedsTheConfirmationToGoOn() {
        Application app = RuntimeEnvironment.getApplication();
        // as DefinedScanActivity.intentAddType(int) starts it
        ConfigNetActivity screen = Robolectric.buildActivity(ConfigNetActivity.class,
                new Intent(app, ConfigNetActivity.class).putExtra("connectType", 0)).setup().get();
        // Runs the pending main-thread work so the navigation host has committed its start
        // destination before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.configNetFragment, Navigation.findNavController(screen, R.id.fragment).getCurrentDestination().getId());
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The step fragment is the primary navigation fragment in the child fragment manager of
        // the host fragment at R.id.fragment, not in the activity's own manager.
        ConfigNetFragment step = (ConfigNetFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(0, (int) step.getNetType());
        TextView tip = step.getViewDataBinding().configSecondFl.findViewById(R.id.first_tip_tv);
        // Only the start of the tip is compared, so any text that follows that string does not
        // affect the check.
        assertTrue(tip.getText().toString().startsWith(app.getString(R.string.AA2083)));

        step.onNextClick();
        // With the box unticked, the first click only shows the error toast, and the next
        // assertion checks that no activity was started.
        assertEquals(app.getString(R.string.config_checkbox_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        step.getViewDataBinding().configCb.setChecked(true);
        step.onNextClick();
        // getNextStartedActivity takes the intent off the shadow's queue; that queue was shown
        // empty above, so this intent comes from the second click.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ApConfigWifiActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from a passed 0.
        assertEquals(0, next.getIntExtra("connectType", -1));
    }

    /** The net config text (QR content) with a share token reads back as written, the token too. */
    @Test
    public void netConfigTextWithAShareTokenReadsBack() {
        QRCode code = new QRCode();
        code.wifiName = "HomeNet";
        code.wifiPassword = "secret12";
        code.userId = "8000007b";
        code.shareToken = "token42";
        // The string written by toQRContentString is read back by analyse; each field is then
        // compared on its own.
        QRCode read = QRCodeHelper.analyse(code.toQRContentString());
        assertEquals("HomeNet", read.wifiName);
        assertEquals("secret12", read.wifiPassword);
        assertEquals("8000007b", read.userId);
        assertEquals("token42", read.shareToken);
    }
}
