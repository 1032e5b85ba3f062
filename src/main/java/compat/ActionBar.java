/*
 * Defines the action bar contract a delegate fulfils. Title, home, display-option and visibility
 * operations are abstract, while the optional capabilities default to false, null or doing
 * nothing. Nested types carry per-child gravity for bar layouts, a deprecated tab contract and a
 * menu-visibility callback.
 */
package compat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import res.Styleable;

public abstract class ActionBar {
    public abstract void setWindowTitle(CharSequence title);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void setDisplayUseLogoEnabled(boolean useLogo);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract int getDisplayOptions();

    /**
     * Subclasses override these capability checks when they support them; the base answers false.
     */
    public boolean isTitleTruncated() {
        return false;
    }

    public boolean hasIcon() {
        return false;
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public boolean onMenuKeyEvent(final KeyEvent event) {
        return false;
    }

    public abstract boolean isShowing();

    public boolean hasExpandedActionView() {
        return false;
    }

    public abstract Context getThemedContext();

    void onDestroy() {
    }

    public void onConfigurationChanged(final Configuration newConfig) {
    }

    /**
     * The base starts no action mode and returns null; a subclass must override this to support
     * one.
     */
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        return null;
    }

    public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public ActionBarLayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);

            // Gravity comes from the layout XML and defaults to 0 when absent. recycle returns the
            // TypedArray to its pool and must follow the read.
            final TypedArray a = c.obtainStyledAttributes(attrs, Styleable.actionBarLayout);
            gravity = a.getInt(Styleable.actionBarLayoutGravity, 0);
            a.recycle();
        }

        public ActionBarLayoutParams(final ActionBarLayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        public ActionBarLayoutParams(final int width, final int height) {
            super(width, height);
            // Params built from a size default to start, vertically centred, whereas the plain
            // LayoutParams copy constructor below leaves gravity at 0.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public ActionBarLayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Deprecated
    public static abstract class Tab {
        public abstract View getCustomView();

        public abstract CharSequence getContentDescription();

        public abstract Drawable getIcon();

        public abstract CharSequence getText();

        public abstract void select();

    }

    public static interface OnMenuVisibilityListener {

        public abstract void onMenuVisibilityChanged(boolean isVisible);

    }

}
