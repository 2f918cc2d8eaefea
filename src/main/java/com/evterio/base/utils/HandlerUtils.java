package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

// One main-looper Handler, so that a posted Runnable can be cleared.
public class HandlerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void clearRunnable(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
