/*
 * Base for the objects an activity or dialog forwards its window, menu and lifecycle calls to.
 * Both static factories return AppDelegateImpl. A lock-guarded set of weak references tracks the
 * delegates marked active without keeping them alive. Most instance operations are abstract, and
 * the concrete ones return fixed values, do nothing, or pass a context through unchanged.
 */
package compat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {
    /**
     * This field is written nowhere, so getDefaultNightMode always returns -100.
     */
    private static int defaultNightMode = -100;

    private static final Object lock = new Object();
    /**
     * Weak references let a listed delegate still be garbage-collected; cleared entries are pruned
     * on the next add or remove.
     */
    private static final ArraySet<WeakReference<AppDelegate>> activeDelegates = new ArraySet<WeakReference<AppDelegate>>();

    /**
     * The constructor is package-private, so only classes in this package can subclass.
     */
    AppDelegate() {
    }

    static void addActiveDelegate(final AppDelegate delegate) {
        synchronized (lock) {
            // Removing the same delegate first keeps it listed at most once, because each add
            // wraps it in a new WeakReference that would not match an existing entry.
            cleanUpDelegates(delegate);
            activeDelegates.add(new WeakReference<AppDelegate>(delegate));
        }
    }

    public static AppDelegate createForActivity(final Activity activity, final ActionModeListener callback) {
        return new AppDelegateImpl(activity, callback);
    }

    public static AppDelegate createForDialog(final Dialog dialog, final ActionModeListener callback) {
        return new AppDelegateImpl(dialog, callback);
    }

    public static int getDefaultNightMode() {
        return defaultNightMode;
    }

    static void removeActiveDelegate(final AppDelegate delegate) {
        synchronized (lock) {
            cleanUpDelegates(delegate);
        }
    }

    private static void cleanUpDelegates(final AppDelegate ref) {
        // Taking the lock again while the caller already holds it is allowed, because Java
        // monitors are reentrant.
        synchronized (lock) {
            final Iterator<WeakReference<AppDelegate>> i = activeDelegates.iterator();
            while (i.hasNext()) {
                final AppDelegate delegate = i.next().get();
                // Compares by identity. A null referent means the delegate was collected, so both
                // kinds of entry are dropped.
                if (delegate == ref || delegate == null) {
                    i.remove();
                }
            }
        }
    }

    public static void setCompatVectorFromResourcesEnabled(final boolean enabled) {
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(enabled);
    }

    public abstract <T extends View> T findView(int id);

    public Context attachBaseContext(final Context context) {
        // Runs the deprecated hook for subclasses, then hands back the same context object without
        // wrapping it.
        onAttachBaseContext(context);
        return context;
    }

    @Deprecated
    public void onAttachBaseContext(final Context context) {
    }

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    public abstract MenuInflater getMenuInflater();

    public int getLocalNightMode() {
        // Returns the same -100 value as the default night mode.
        return -100;
    }

    public abstract void setContentViewId(int resId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams params);

    public abstract void setTitleText(CharSequence title);

    public void setThemeResId(final int resId) {
        // No-op implementation
    }

    public abstract void onDismissed();

    public abstract boolean requestFeature(int featureId);

    public abstract void invalidateOptionsMenu();

    public abstract void onPreCreate();

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPostResume();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract ActionBar getSupportActionBar();

    public abstract void setSupportActionBar(Toolbar toolbarApp);
}
