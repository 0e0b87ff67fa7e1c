package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.NetworkConnectedController;

import app.taskexecutor.TaskExecutor;

public class NetworkConnectedConstraintController extends ConstraintController {
    public NetworkConnectedConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkConnectedController(context, taskExecutor));
    }
}
