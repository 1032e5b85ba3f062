/*
 * Combines seven WorkManager constraint controllers (battery charging, battery not low, network
 * connected, storage not low, unmetered, not roaming and metered) and reports to one
 * WorkConstraintsCallback. Each controller calls back into this tracker when its constraint
 * changes. A met report is narrowed to the ids that no controller still constrains, while a
 * not-met report is forwarded as it is. replaceWorkSpecs gives every controller the same work
 * specs, and every entry point runs under one lock.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.WorkConstraintsCallback;

import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks all the {@link WorkSpec}s that are constrained, and notifies callbacks when they
 * can be scheduled.
 */

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final WorkConstraintsCallback mCallback;

    /**
     * Fixed at construction, and its order decides which controller isEligible names in its log
     * when several constrain a spec.
     */
    private final ConstraintController[] mConstraintControllers;
    /**
     * Guards every public method, and onConstraintMet calls isEligible while holding it, which
     * works because Java monitors are reentrant.
     */
    private final Object mLock;

    public WorkConstraintsTracker(
            Context context,
            TaskExecutor taskExecutor,
            WorkConstraintsCallback callback) {

        // The controllers are given the application context, so they do not keep a shorter-lived
        // context such as an activity alive.
        context = context.getApplicationContext();
        mCallback = callback;
        mConstraintControllers = new ConstraintController[]{
                new BatteryChargingController(context, taskExecutor),
                new BatteryNotLowController(context, taskExecutor),
                new NetworkConnectedController(context, taskExecutor),
                new StorageNotLowController(context, taskExecutor),
                new NetworkUnmeteredController(context, taskExecutor),
                new NetworkNotRoamingController(context, taskExecutor),
                new NetworkMeteredController(context, taskExecutor)
        };
        mLock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (mLock) {
            // check to make sure they all pass
            List<String> eligibleWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isEligible(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }

            // A null callback turns these reports into no-ops, and an empty eligible list is still
            // forwarded.
            if (mCallback != null) {
                mCallback.onAllConstraintsMet(eligibleWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (mLock) {
            if (mCallback != null) {
                mCallback.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * @return {@code true} if this WorkSpec's constraints are satisfied.
     */
    public boolean isEligible(String workSpecId) {
        // Returns false at the first controller that constrains the id and true only when none of
        // the seven does.
        synchronized (mLock) {
            for (ConstraintController controller : mConstraintControllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG,
                            String.format("Work %s constrained by %s", workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Given an Iterable of {@link WorkSpec}s, replaces the constraint trackers.
     *
     * @param workSpecs The Iterable of {@link WorkSpec}s.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (mLock) {
            // Every controller's callback is cleared before any replace and set again only after
            // all have replaced, so this tracker stays detached for the whole swap while the lock
            // is held.
            for (ConstraintController controller : mConstraintControllers) {
                controller.setCallback(null);
            }

            for (ConstraintController controller : mConstraintControllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController controller : mConstraintControllers) {
                controller.setCallback(this);
            }
        }
    }

    public void reset() {
        synchronized (mLock) {
            // Resets each controller under the lock, leaving the callbacks in place, unlike
            // replaceWorkSpecs.
            for (ConstraintController controller : mConstraintControllers) {
                controller.reset();
            }
        }
    }
}
