package compat;

import androidx.appcompat.view.ActionMode;

/**
 * Told by a delegate about the action modes of the activity or dialog it serves. AppDialog passes
 * itself as this listener.
 */
public interface ActionModeListener {
    /**
     * AppDelegateImpl keeps no listener, so it calls none of these methods.
     */
    void onActionModeStarted(ActionMode mode);

    void onActionModeFinished(ActionMode mode);

    /**
     * Returns the action mode to use for the callback, or null to let the delegate start its own.
     */
    ActionMode onWindowStartingActionMode(ActionMode.Callback callback);
}
