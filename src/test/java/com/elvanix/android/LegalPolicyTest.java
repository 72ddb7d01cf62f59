/*
 * Checks that the privacy policy screen loads the server's privacy-policy page in its WebView and
 * keeps the loading dots visible until the client reports that the page has finished.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.elvanix.android.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class LegalPolicyTest extends AppTest {

    @Test
    public void loadsPolicyAndHidesDotsWhenFinished() {
        Legal_Policy policy = start(Legal_Policy.class, new Intent());
        WebView view = policy.findViewById(R.id.webviewid);
        ShadowWebView web = shadowOf(view);
        View dots = policy.findViewById(R.id.dots);
        // The policy URL constant must resolve against the test server's base URL, so the load
        // goes to the test server.
        assertEquals(server.baseUrl() + "privacy-policy", Constants.Privacy_Policy);
        assertEquals(Constants.Privacy_Policy, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // Calls the WebViewClient callbacks directly, because Robolectric's WebView does not fetch
        // pages. onPageStarted leaves the dots showing and onPageFinished hides them.
        web.getWebViewClient().onPageStarted(view, Constants.Privacy_Policy, null);
        assertEquals(View.VISIBLE, dots.getVisibility());
        web.getWebViewClient().onPageFinished(view, Constants.Privacy_Policy);
        assertEquals(View.GONE, dots.getVisibility());
    }
}
