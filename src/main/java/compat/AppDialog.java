/*
 * Forwards a Dialog's window work to a delegate that getDelegate creates on first use. When 0 is
 * passed, the theme is taken from the context's dialogTheme attribute. Key events pass through
 * androidx's KeyEventDispatcher before falling back to the plain Dialog path. Creation runs
 * delegate.onPreCreate, then Dialog.onCreate, then delegate.onPostCreate; dismiss and onStop
 * notify the delegate after the Dialog's own work.
 */
package compat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.KeyEventDispatcher;

import androidx.appcompat.view.ActionMode;
import res.Attr;

/**
 * Dialog that routes content, title and view lookup through an AppDelegate. It passes itself as
 * the action mode listener.
 */
public class AppDialog extends Dialog implements ActionModeListener {
    private AppDelegate delegate;

    private final KeyEventDispatcher.Component dispatchCallback = new KeyEventDispatcher.Component() {
        @Override
        public boolean superDispatchKeyEvent(final KeyEvent event) {
            // Calls Dialog.dispatchKeyEvent through dispatchKeyEventSuper rather than this class's
            // override, which would route the event back into KeyEventDispatcher in an endless
            // loop.
            return AppDialog.this.dispatchKeyEventSuper(event);
        }
    };

    public AppDialog(final Context context, int themeId) {
        super(context, resolveThemeId(context, themeId));

        final AppDelegate delegate = getDelegate();
        delegate.setThemeResId(resolveThemeId(context, themeId));
        // onPostCreate is called here with no saved state and again from onCreate, so the delegate
        // receives it twice for one dialog.
        delegate.onPostCreate(null);
    }

    private static int resolveThemeId(final Context context, final int themeId) {
        // 0 means no explicit theme, so the dialogTheme attribute of the context's theme is
        // followed to its resource ID.
        if (themeId == 0) {
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(Attr.dialogTheme, outValue, true);
            return outValue.resourceId;
        }
        return themeId;
    }

    public AppDelegate getDelegate() {
        // Created once and reused, so every call site below shares one delegate.
        if (delegate == null) {
            delegate = AppDelegate.createForDialog(this, this);
        }
        return delegate;
    }

    @Override
    public void addContentView(final View view, final ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The delegate hears of the dismissal only after the dialog has closed.
        getDelegate().onDismissed();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final View decor = getWindow().getDecorView();
        return KeyEventDispatcher.dispatchKeyEvent(dispatchCallback, decor, this, event);
    }

    boolean dispatchKeyEventSuper(final KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T extends View> T findViewById(final int id) {
        // View lookup goes to the delegate, not to the dialog's window.
        return getDelegate().findView(id);
    }

    @Override
    public void onActionModeStarted(final ActionMode mode) {
    }

    @Override
    public ActionMode onWindowStartingActionMode(final ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        getDelegate().onPreCreate();
        super.onCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onActionModeFinished(final ActionMode mode) {
    }

    @Override
    protected void onStop() {
        super.onStop();

        getDelegate().onStop();
    }

    @Override
    public void setContentView(final int layoutResID) {
        getDelegate().setContentViewId(layoutResID);
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitleText(title);
    }

    @Override
    public void setContentView(final View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(final int titleId) {
        super.setTitle(titleId);
        // The string is resolved here because the delegate takes text, not a resource ID.
        getDelegate().setTitleText(getContext().getString(titleId));
    }

    /**
     * This is not an override: features are requested from the delegate rather than through the
     * Dialog.
     */
    public boolean requestFeature(final int featureId) {
        return getDelegate().requestFeature(featureId);
    }
}
