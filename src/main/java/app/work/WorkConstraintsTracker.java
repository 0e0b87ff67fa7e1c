/*
 * Combines seven constraint controllers into one verdict per work spec id and forwards that
 * verdict to a WorkConstraintsCallback. The controllers cover battery charging, battery not low,
 * storage not low and four network states. Each controller reports to this tracker as its
 * listener. When a controller reports ids as met, the tracker rechecks every id against all
 * controllers and passes on only those that no controller still holds back. replaceAll hands a new
 * set of work specs to every controller, and reset calls reset on each one. All of this runs under
 * one lock object, so callbacks and updates never interleave.
 */
package app.work;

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

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    public final Object lock;
    /**
     * May be null; both listener methods check it before use.
     */
    public final WorkConstraintsCallback callback;
    public final ConstraintController<?>[] constraintControllers;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Controllers are built with the application context rather than the context passed in.
        context = context.getApplicationContext();
        this.callback = callback;
        this.constraintControllers = new ConstraintController<?>[]
                {
                        new BatteryChargingController(context, taskExecutor),
                        new BatteryNotLowController(context, taskExecutor),
                        new StorageNotLowController(context, taskExecutor),
                        new NetworkConnectedController(context, taskExecutor),
                        new NetworkUnmeteredController(context, taskExecutor),
                        new NetworkNotRoamingController(context, taskExecutor),
                        new NetworkMeteredController(context, taskExecutor)
                };
        this.lock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (this.lock) {
            List<String> eligibleWorkSpecIds = new ArrayList<>();

            for (String workSpecId : workSpecIds) {
                // areConstraintsMet takes the same lock again, which works because Java monitors
                // are reentrant.
                if (this.areConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }

            if (this.callback != null)
                this.callback.onAllConstraintsMet(eligibleWorkSpecIds);
        }
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        // Unmet ids are forwarded unfiltered, since one unmet constraint is enough to hold the
        // work back.
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onAllConstraintsNotMet(workSpecIds);
            }

        }
    }

    /**
     * Returns false at the first controller that constrains the id, so later controllers are not
     * asked; when no controller constrains it, the result is true.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (this.lock) {
            for (ConstraintController<?> controller : this.constraintControllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Callbacks are cleared on every controller before any of them gets the new work specs and are
     * restored only after all have them, so this tracker is no controller's listener while the
     * controllers hold a mix of old and new sets.
     */
    public void replaceAll(Iterable<WorkSpec> workSpecs) {
        synchronized (this.lock) {
            for (ConstraintController<?> controller : this.constraintControllers) {
                controller.setCallback(null);
            }

            for (ConstraintController<?> controller : this.constraintControllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController<?> controller : this.constraintControllers) {
                controller.setCallback(this);
            }

        }
    }

    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController<?> controller : this.constraintControllers) {
                controller.reset();
            }

        }
    }
}
