/*
 * Tests the crash handler that Dashboard installs as the default uncaught exception handler. The
 * test calls the handler directly with a made-up exception. Meanwhile a security manager turns
 * System.exit into an Exit exception carrying the status, so the test JVM keeps running. tearDown
 * removes both the security manager and the default handler so later tests don't inherit them.
 */
package com.drarirel.tonk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.drarirel.tonk.activity.Dashboard;
import com.drarirel.tonk.activity.Splash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** System.exit, turned into an exception by the security manager below. */
    static class Exit extends SecurityException {
        /**
         * The status given to System.exit, read back in the catch block.
         */
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // Dashboard installs the handler; an uncaught error relaunches Splash on top of the
    // task, then kills the process and exits with status 0.
    @Test
    public void crashRelaunchesSplashAndEndsTheProcess() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // The empty checkPermission lets every other permission check pass, so only checkExit
        // changes behaviour.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        // Stays -1 if the handler returns without calling System.exit, so the assertion below
        // fails instead of passing by default.
        int status = -1;
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
        } catch (Exit e) {
            status = e.status;
        }
        assertEquals(0, status);
        // Read from the dashboard's shadow, so the relaunch must be started through that activity.
        Intent relaunch = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Splash.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
