package com.landalia.widget;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.landalia.activity.LoginActivity;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The privacy dialog of the first start: its words with the agreement and policy links; the policy link opens the policy page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFirstStartTest {

    @Test
    public void dialogReadsAndLinksThePolicyAndTheAgreement() throws Exception {
        ServerStandIn.start().reset();
        AppHost host = new AppHost();
        host.launch(1);
        PrivatePolicyDialog dialog = (PrivatePolicyDialog) ShadowDialog.getLatestDialog();
        Spanned content = (Spanned) dialog.content.getText();
        assertTrue(content.toString(), content.toString().startsWith("Welcome! Before you use the app, please read"));
        // Gets every ClickableSpan over the whole text. Exactly two must be present, one for each
        // link.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        ClickableSpan policy = null;
        for (ClickableSpan link : links) {
            // A link's words are the characters between its span start and span end. Any other
            // wording fails the assertion below.
            String words = content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString();
            assertTrue(words, words.equals("Privacy policy") || words.equals("User agreement"));
            if (words.equals("Privacy policy")) policy = link;
        }

        // If no span covered "Privacy policy", policy is still null here and this call throws,
        // failing the test.
        policy.onClick(dialog.content);
        Activity page = host.follow(1);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(Utils.getPrivacyPolicyUrl(), page.getIntent().getStringExtra(WebViewActivity.URL));

        // Closing the page returns to the dialog. Agreeing then has up to three seconds of app
        // clock to reach the login screen.
        page.finish();
        dialog.yesTv.performClick();
        assertTrue(host.follow(3) instanceof LoginActivity);
    }
}
