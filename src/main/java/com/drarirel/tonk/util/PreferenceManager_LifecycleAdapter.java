/*
 * Routes lifecycle events to PreferenceManager.onMoveToForeground for ON_START only, and returns
 * at once on the ON_ANY pass.
 */
package com.drarirel.tonk.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PreferenceManager_LifecycleAdapter implements GeneratedAdapter {
    final PreferenceManager mReceiver;

    PreferenceManager_LifecycleAdapter(PreferenceManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the call happens only if the logger approves it, so the same
            // receiver isn't called twice for one event.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }
        }
    }
}
