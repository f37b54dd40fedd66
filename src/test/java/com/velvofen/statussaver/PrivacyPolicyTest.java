/*
 * Checks the PrivacyPolicy screen: its title and bundled page, the toolbar's up button, the
 * loading dialog around each page load, links staying inside the WebView, and the back key walking
 * the page history before closing. Each test builds the activity fresh with Robolectric and
 * inspects its webView through ShadowWebView.
 */
package com.velvofen.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsTheBundledPolicyUnderItsTitle() throws Exception {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);

        assertEquals("Privacy Policy", toolbar.getTitle().toString());
        // The page is loaded from the app's assets, and the same asset is opened directly to
        // confirm it exists and carries the heading.
        assertEquals("file:///android_asset/web/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("web/privacy.html")) {
            assertTrue(new String(page.readAllBytes()).contains("Privacy Policy"));
        }

        // The up arrow is the toolbar's navigation button.
        assertNotNull(toolbar.getNavigationIcon());
        // The toolbar holds its navigation button as an ImageButton child, so every such child is
        // clicked and the activity must then be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyPageLoadShowsLoadingUntilItEndsAndLinksStayInside() {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = activity.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A local asset and a remote address go through the same start and finish callbacks, so
        // the dialog is expected for either.
        for (String url : new String[] {"file:///android_asset/web/privacy.html", "https://example.org/terms"}) {
            client.onLoadResource(webView, url);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
            client.onPageFinished(webView, url);
            assertFalse(loading.isShowing());
        }

        // Returning true with the link loaded in the same WebView means the client handles
        // navigation itself instead of passing the link to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageUntilThereIsNoneThenClosesTheScreen() {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        webView.setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.setCanGoBack(false);
        activity.onBackPressed();
        // With no history left the count stays at 1, so the second press finishes the screen
        // instead of going back.
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
