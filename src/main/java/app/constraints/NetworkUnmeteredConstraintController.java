package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;

import app.taskexecutor.TaskExecutor;

public class NetworkUnmeteredConstraintController extends ConstraintController {
    public NetworkUnmeteredConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkUnmeteredController(context, taskExecutor));
    }
}
