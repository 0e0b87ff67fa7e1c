/*
 * One constraint of WorkManager's under this project's names: it hands the work specs, reset and
 * the constrained check on to WorkManager's controller of the same constraint, and passes that
 * controller's met and not-met updates to its listener.
 */
package app.constraints;

import androidx.work.impl.constraints.controllers.ConstraintController.OnConstraintUpdatedCallback;

import java.util.List;

public abstract class ConstraintController implements OnConstraintUpdatedCallback {
    public interface ConstraintListener {
        void onAllConstraintsMet(List workSpecIds);

        void onAllConstraintsNotMet(List workSpecIds);
    }

    public final androidx.work.impl.constraints.controllers.ConstraintController<?> controller;
    public ConstraintListener callback;

    public ConstraintController(androidx.work.impl.constraints.controllers.ConstraintController<?> controller) {
        this.controller = controller;
    }

    public void setCallback(ConstraintListener callback) {
        this.callback = callback;
        controller.setCallback(callback == null ? null : this);
    }

    public void replace(Iterable workSpecs) {
        controller.replace(workSpecs);
    }

    public void reset() {
        controller.reset();
    }

    public boolean isWorkSpecConstrained(String workSpecId) {
        return controller.isWorkSpecConstrained(workSpecId);
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        if (callback != null) callback.onAllConstraintsMet(workSpecIds);
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        if (callback != null) callback.onAllConstraintsNotMet(workSpecIds);
    }
}
