/*
 * Drives MainActivity through Screens.startMain and checks what the user sees and what leaves the
 * app. That covers the three tab titles, the share and privacy menu items, the store items with
 * their fallback from the store app to the web page, and the filtering of system packages. It also
 * covers the ads request, whose Volley threads must stop with the screen. Intents are read back
 * through Robolectric's ShadowActivity instead of being launched.
 */
package com.velvofen.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The web store page for this app's package, which the share text ends with and the rate items
     * fall back to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.velvofen.statussaver";

    @Test
    public void startsWithTheThreeTabsOnceStorageIsGranted() {
        MainActivity activity = Screens.startMain();

        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Images", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", activity.tabLayout.getTabAt(1).getText());
        assertEquals("Saved", activity.tabLayout.getTabAt(2).getText());
    }

    /** Makes an app of this device take VIEW intents for the given scheme. */
    private static void handles(MainActivity activity, String scheme) {
        // The package name is built from the scheme, so each call registers a separate viewer.
        ComponentName viewer = new ComponentName("org.example." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static Uri openedBy(MainActivity activity, int item) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(item);
        Intent started = shadow.getNextStartedActivity();
        // Null means the click started nothing, which is how the tests see that no app could take
        // the link.
        return started == null ? null : started.getData();
    }

    @Test
    public void theMenuSharesTheAppAndOpensThePolicy() {
        MainActivity activity = Screens.startMain();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.share_app);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, which is where its type and
        // text are checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("==> " + STORE));

        shadow.clickMenuItem(R.id.privacy_policy);
        assertEquals(PrivacyPolicy.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeItemsOpenTheStoreAppOrFallBackToTheWebPage() {
        MainActivity activity = Screens.startMain();
        // With this on, starting an intent that no installed activity resolves fails instead of
        // being recorded, so unhandled links come back as null.
        shadowOf(activity.getApplication()).checkActivities(true);
        String market = "market://details?id=com.velvofen.statussaver";

        // Neither a store app nor a browser: nothing opens.
        assertNull(openedBy(activity, R.id.rate_us));

        // Only a handler for https exists at this point, so every store item falls back to its web
        // page.
        handles(activity, "https");
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev"), openedBy(activity, R.id.more_apps));
        assertEquals(Uri.parse(STORE), openedBy(activity, R.id.rate_us));
        assertEquals(Uri.parse(STORE), openedBy(activity, R.id.rate_us_like));

        // Once a market handler also exists, the same items switch to market links, which shows
        // the app tries the store app first.
        handles(activity, "market");
        assertEquals(Uri.parse("market://search?q=pub:Example+Dev"), openedBy(activity, R.id.more_apps));
        assertEquals(Uri.parse(market), openedBy(activity, R.id.rate_us));
        assertEquals(Uri.parse(market), openedBy(activity, R.id.rate_us_like));
    }

    @Test
    public void installedUserPackagesLeaveOutSystemApps() {
        MainActivity activity = Screens.startMain();
        for (String name : new String[] {"org.example.user", "org.example.system"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Only the package whose name ends in "system" carries FLAG_SYSTEM, so it is the one
            // expected to be dropped.
            info.applicationInfo.flags = name.endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }

        List<String> packages = activity.getInstalledUserPackages();

        assertTrue(packages.contains("org.example.user"));
        assertFalse(packages.contains("org.example.system"));
    }

    @Test
    public void theAdsRequestGoesThroughVolleyToItsErrorCallbackAndItsQueueEndsWithTheScreen() throws Exception {
        // Threads that exist before launch are remembered, so only threads the screen creates are
        // counted later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Screens.startMain();

        // The ads host cannot be reached from here, so Volley hands its error back on the main thread.
        for (int i = 0; i < 100 && !logged("ads.json"); i++) {
            Thread.sleep(100);
            Screens.idle();
        }
        assertTrue(logged("ads.json"));
        assertTrue(ShadowLog.getLogsForTag("ads.json").get(0).msg.startsWith("request failed: com.android.volley."));

        List<Thread> dispatchers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's dispatcher threads are recognised by their class belonging to the
            // com.android.volley package.
            if (!before.contains(thread) && thread.getClass().getName().startsWith("com.android.volley.")) {
                dispatchers.add(thread);
            }
        }
        assertFalse(dispatchers.isEmpty());
        // Destroying the screen must stop its request queue, and each dispatcher gets up to 5000
        // ms to end.
        Screens.main.destroy();
        for (Thread dispatcher : dispatchers) {
            dispatcher.join(5000);
            assertFalse(dispatcher.isAlive());
        }
    }

    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }
}
