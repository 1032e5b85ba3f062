/*
 * Checks WorkConstraintsTracker against the battery and charging trackers, which are fed by
 * broadcasts under Robolectric. The tracker sorts WorkSpecs by their constraints, reports changes
 * through the callback and answers isEligible for each id.
 */
package app.work.constraints;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {
    // A WorkSpec is eligible only when no controller constrains it; a "met" report from one
    // controller is rechecked against the others before it reaches the callback.
    @Test
    public void eligibleOnlyWhenNoControllerConstrains() {
        // Clears the shared Trackers instance before the tracker is built, so the battery state
        // comes from the broadcast below.
        Trackers.setInstance(null);
        Context ctx = RuntimeEnvironment.getApplication();
        // Discharging at 5 %: not charging and battery low.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 100));
        final List<String> met = new ArrayList<>(), unmet = new ArrayList<>();
        // Runnable::run makes the executor run each task at once on the calling thread.
        WorkConstraintsTracker t = new WorkConstraintsTracker(ctx, new WorkManagerTaskExecutor(Runnable::run), new WorkConstraintsCallback() {
            public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
            public void onAllConstraintsNotMet(List<String> ids) { unmet.addAll(ids); }
        });
        WorkSpec free = new WorkSpec("free", "W");
        WorkSpec charging = new WorkSpec("charging", "W");
        charging.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        WorkSpec both = new WorkSpec("both", "W");
        both.constraints = new Constraints.Builder().setRequiresCharging(true).setRequiresBatteryNotLow(true).build();
        t.replaceWorkSpecs(Arrays.asList(free, charging, both));
        // Idling the main looper lets the trackers deliver their first state before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isEligible("free"));
        // An id with no WorkSpec is not constrained, so it counts as eligible.
        assertTrue(t.isEligible("unknown"));
        assertFalse(t.isEligible("charging"));
        assertFalse(t.isEligible("both"));
        assertTrue(unmet.containsAll(Arrays.asList("charging", "both")));
        assertTrue(met.isEmpty());

        // Charging now meets the charging constraint, but 5 % still fails battery-not-low. So
        // "both" stays ineligible, and only "charging" reaches onAllConstraintsMet.
        ctx.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isEligible("charging"));
        assertFalse(t.isEligible("both"));
        assertEquals(Arrays.asList("charging"), met);

        // After reset no spec is constrained, so "both" reads as eligible again.
        t.reset();
        assertTrue(t.isEligible("both"));
    }
}
