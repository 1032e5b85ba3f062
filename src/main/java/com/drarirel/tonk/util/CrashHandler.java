/*
 * Handles an uncaught exception by printing its stack trace, starting Splash from the held
 * activity with FLAG_ACTIVITY_CLEAR_TOP, and then killing the process and exiting.
 */
package com.drarirel.tonk.util;

import android.app.Activity;
import android.content.Intent;

import com.drarirel.tonk.activity.Splash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    Activity activity;

    /**
     * Constructs a new CrashHandler.
     *
     * @param activity The activity used to relaunch the splash screen
     */
    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        Intent intent = new Intent(activity, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The Splash intent is sent before this call because nothing in this process runs once it
        // has killed itself.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


}
