package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;

import app.taskexecutor.TaskExecutor;

public class NetworkNotRoamingConstraintController extends ConstraintController {
    public NetworkNotRoamingConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkNotRoamingController(context, taskExecutor));
    }
}
