package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.BatteryNotLowController;

import app.taskexecutor.TaskExecutor;

public class BatteryNotLowConstraintController extends ConstraintController {
    public BatteryNotLowConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryNotLowController(context, taskExecutor));
    }
}
