package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.BatteryChargingController;

import app.taskexecutor.TaskExecutor;

public class BatteryChargingConstraintController extends ConstraintController {
    public BatteryChargingConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryChargingController(context, taskExecutor));
    }
}
