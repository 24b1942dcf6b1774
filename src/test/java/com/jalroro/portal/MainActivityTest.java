/*
 * Robolectric tests checking that MainActivity stores an intent's "url" extra as "pendingPushUrl"
 * in the "CapacitorStorage" shared preferences, both on first launch and on later intents. Each
 * test builds the activity only after setUp has installed a WebView package on the shadow.
 */
package com.jalroro.portal;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The WebView package is the host's part; Capacitor's Bridge reads it at start.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    private static Intent launch(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null url gives an intent with no extras at all, which the last test uses as the
        // no-extras case.
        return url == null ? intent : intent.putExtra("url", url);
    }

    /**
     * Returns null until the activity has written a pending URL.
     */
    private static String pendingUrl() {
        return RuntimeEnvironment.getApplication()
            .getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE)
            .getString("pendingPushUrl", null);
    }

    @Test
    public void openedFromNotificationKeepsUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch("/news/1")).setup().get();
        assertNotNull(activity.getBridge());
        assertEquals("/news/1", pendingUrl());
    }

    @Test
    public void notificationWhileRunningKeepsNewerUrlAndIntent() {
        var controller = Robolectric.buildActivity(MainActivity.class, launch("/news/1")).setup();
        Intent newer = launch("/news/2");
        controller.newIntent(newer);
        assertEquals("/news/2", pendingUrl());
        // assertSame proves the activity now holds the newer intent object itself.
        assertSame(newer, controller.get().getIntent());
    }

    @Test
    public void urlThatIsNoPathOrNoExtrasChangesNothing() {
        var controller = Robolectric.buildActivity(MainActivity.class, launch("/news/1")).setup();
        controller.newIntent(launch("https://x"));
        controller.newIntent(launch(null));
        assertEquals("/news/1", pendingUrl());
        assertFalse(controller.get().isFinishing());
    }
}
