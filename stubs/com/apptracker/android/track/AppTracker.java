// Stand-in for the Leadbolt AppTracker ad SDK, which no registry here serves: only the members the
// app calls. No ad service can be reached, so it serves no ad: no placement is ever ready, and
// loading or caching one reports onModuleFailed to the listener that was set.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {

    private static AppModuleListener listener;
    private static String apiKey;

    private AppTracker() {
    }

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    public static void startSession(Context context, String key) {
        apiKey = key;
    }

    public static boolean isAdReady(String placement) {
        return false;
    }

    public static void destroyModule() {
    }

    public static void loadModuleToCache(Context context, String placement) {
        fail(placement, true);
    }

    public static void loadModule(Context context, String placement) {
        fail(placement, false);
    }

    private static void fail(String placement, boolean isCache) {
        if (listener != null) {
            listener.onModuleFailed(placement, apiKey == null ? "no session" : "no ad service", isCache);
        }
    }
}
