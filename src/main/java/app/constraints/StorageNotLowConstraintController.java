package app.constraints;

import android.content.Context;

import androidx.work.impl.constraints.controllers.StorageNotLowController;

import app.taskexecutor.TaskExecutor;

public class StorageNotLowConstraintController extends ConstraintController {
    public StorageNotLowConstraintController(Context context, TaskExecutor taskExecutor) {
        super(new StorageNotLowController(context, taskExecutor));
    }
}
