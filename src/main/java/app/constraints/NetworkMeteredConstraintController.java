package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.NetworkMeteredController;

import app.taskexecutor.TaskExecutor;

public class NetworkMeteredConstraintController extends ConstraintController {
    public NetworkMeteredConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkMeteredController(context, taskExecutor));
    }
}
