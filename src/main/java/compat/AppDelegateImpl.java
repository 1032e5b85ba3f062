package compat;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * Delegate that works straight on the window of the activity or dialog it was created for:
 * content, title, view lookup, features and the options menu all go to that window. There is no
 * action bar of its own; a toolbar set through setSupportActionBar gets the title. It starts no
 * action modes, so the listener it is created with is not kept.
 */
class AppDelegateImpl extends AppDelegate {
    private final Activity activity;
    private final Dialog dialog;
    private Toolbar toolbar;
    private CharSequence title;

    /**
     * Exactly one of activity and dialog is non-null; getWindow depends on this. The callback is
     * dropped.
     */
    AppDelegateImpl(final Activity activity, final ActionModeListener callback) {
        this.activity = activity;
        this.dialog = null;
    }

    AppDelegateImpl(final Dialog dialog, final ActionModeListener callback) {
        this.activity = null;
        this.dialog = dialog;
    }

    /**
     * Read on each call, because an activity has no window until it is attached.
     */
    private Window getWindow() {
        return activity != null ? activity.getWindow() : dialog.getWindow();
    }

    @Override
    public <T extends View> T findView(final int id) {
        return getWindow().findViewById(id);
    }

    @Override
    public void addContentView(final View v, final ViewGroup.LayoutParams lp) {
        getWindow().addContentView(v, lp);
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater on every call, built from the window's themed context.
        return new MenuInflater(getWindow().getContext());
    }

    @Override
    public void setContentViewId(final int resId) {
        getWindow().setContentView(resId);
    }

    @Override
    public void setContentView(final View view) {
        getWindow().setContentView(view);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        getWindow().setContentView(view, params);
    }

    @Override
    public void setTitleText(final CharSequence title) {
        // The title is kept so a toolbar set later through setSupportActionBar still receives it.
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        // The window title is set whether or not a toolbar is present.
        getWindow().setTitle(title);
    }

    /**
     * The dialog or activity is gone, so the delegate leaves the registry.
     */
    @Override
    public void onDismissed() {
        // Pairs with onPreCreate. Without this call, the delegate stays registered.
        removeActiveDelegate(this);
    }

    @Override
    public boolean requestFeature(final int featureId) {
        // Window features must be requested before any content is set, or the window throws.
        return getWindow().requestFeature(featureId);
    }

    @Override
    public void invalidateOptionsMenu() {
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    @Override
    public void onPreCreate() {
        // Registers the delegate. onDismissed is what removes it again.
        addActiveDelegate(this);
    }

    /**
     * The remaining lifecycle callbacks deliberately do nothing.
     */
    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Always null; callers must handle having no action bar.
        return null;
    }

    @Override
    public void setSupportActionBar(final Toolbar toolbarApp) {
        // Passing null removes the toolbar, so later titles reach only the window.
        toolbar = toolbarApp;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
