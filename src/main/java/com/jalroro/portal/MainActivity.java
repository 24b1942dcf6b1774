/*
 * Stores a "/"-prefixed "url" extra from the launch intent, and from each later intent, in the
 * preferences file Capacitor's Storage uses, so web code can read it as pendingPushUrl.
 */
package com.jalroro.portal;

import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private static final String CAP_PREFS = "CapacitorStorage";
    private static final String PENDING_URL_KEY = "pendingPushUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storePendingUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the activity's intent makes later getIntent calls return this intent, not the
        // one from launch.
        setIntent(intent);
        storePendingUrl(intent);
    }

    /**
     * Intent extras の `url`（"/" で始まる文字列）を、Capacitor の Storage と同じ
     * SharedPreferences (CapacitorStorage) に key="pendingPushUrl" で保存する。
     */
    private void storePendingUrl(Intent intent) {
        try {
            if (intent == null || intent.getExtras() == null) return;
            Object url = intent.getExtras().get("url");
            // A missing url or a non-string value is skipped, so an earlier stored value stays.
            if (!(url instanceof String)) return;
            String urlStr = (String) url;
            if (!urlStr.startsWith("/")) return;
            // apply writes in the background, and any exception here is ignored rather than
            // raised.
            getSharedPreferences(CAP_PREFS, MODE_PRIVATE)
                .edit()
                .putString(PENDING_URL_KEY, urlStr)
                .apply();
        } catch (Exception ignore) {
        }
    }
}
