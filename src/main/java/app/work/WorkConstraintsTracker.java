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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.constraints.BatteryChargingConstraintController;
import app.constraints.BatteryNotLowConstraintController;
import app.constraints.ConstraintController;
import app.constraints.NetworkConnectedConstraintController;
import app.constraints.NetworkMeteredConstraintController;
import app.constraints.NetworkNotRoamingConstraintController;
import app.constraints.NetworkUnmeteredConstraintController;
import app.constraints.StorageNotLowConstraintController;
import app.taskexecutor.TaskExecutor;

public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    public final Object lock;
    /**
     * May be null; both listener methods check it before use.
     */
    public final WorkConstraintsCallback callback;
    public final ConstraintController[] constraintControllers;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Controllers are built with the application context rather than the context passed in.
        context = context.getApplicationContext();
        this.callback = callback;
        this.constraintControllers = new ConstraintController[]
                {
                        new BatteryChargingConstraintController(context, taskExecutor),
                        new BatteryNotLowConstraintController(context, taskExecutor),
                        new StorageNotLowConstraintController(context, taskExecutor),
                        new NetworkConnectedConstraintController(context, taskExecutor),
                        new NetworkUnmeteredConstraintController(context, taskExecutor),
                        new NetworkNotRoamingConstraintController(context, taskExecutor),
                        new NetworkMeteredConstraintController(context, taskExecutor)
                };
        this.lock = new Object();
    }

    @Override
    public void onAllConstraintsMet(List workSpecIds) {
        synchronized (this.lock) {
            List<String> eligibleWorkSpecIds = new ArrayList<>();
            Iterator iterator = workSpecIds.iterator();

            while (iterator.hasNext()) {
                String workSpecId = (String) iterator.next();
                // areConstraintsMet takes the same lock again, which works because Java monitors
                // are reentrant.
                if (this.areConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }

            if (this.callback != null)
                this.callback.onConstraintsMet(eligibleWorkSpecIds);
        }
    }

    @Override
    public void onAllConstraintsNotMet(List workSpecIds) {
        // Unmet ids are forwarded unfiltered, since one unmet constraint is enough to hold the
        // work back.
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onConstraintsNotMet(workSpecIds);
            }

        }
    }

    /**
     * Returns false at the first controller that constrains the id, so later controllers are not
     * asked; when no controller constrains it, the result is true.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (this.lock) {
            ConstraintController[] controllers = this.constraintControllers;
            int count = controllers.length;

            for (int i = 0; i < count; ++i) {
                ConstraintController controller = controllers[i];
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
    public void replaceAll(Iterable workSpecs) {
        synchronized (this.lock) {
            ConstraintController[] controllers = this.constraintControllers;
            int count = controllers.length;

            int i;
            ConstraintController controller;
            for (i = 0; i < count; ++i) {
                controller = controllers[i];
                controller.setCallback(null);
            }

            controllers = this.constraintControllers;
            count = controllers.length;

            for (i = 0; i < count; ++i) {
                controller = controllers[i];
                controller.replace(workSpecs);
            }

            controllers = this.constraintControllers;
            count = controllers.length;

            for (i = 0; i < count; ++i) {
                controller = controllers[i];
                controller.setCallback(this);
            }

        }
    }

    public void reset() {
        synchronized (this.lock) {
            ConstraintController[] controllers = this.constraintControllers;
            int count = controllers.length;

            for (int i = 0; i < count; ++i) {
                ConstraintController controller = controllers[i];
                controller.reset();
            }

        }
    }
}
