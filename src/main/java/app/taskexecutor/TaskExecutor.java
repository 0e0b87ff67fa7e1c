/*
 * WorkManager's task executor under this project's name: background work runs on the executor the
 * caller gives, main-thread work on the main looper.
 */
package app.taskexecutor;

import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executor;

public class TaskExecutor extends WorkManagerTaskExecutor {
    public TaskExecutor(Executor backgroundExecutor) {
        super(backgroundExecutor);
    }
}
