// Stand-in for Play Services' com.google.android.gms.tasks.TaskExecutors (Play Services is not
// available here): the main-thread executor and the direct one that runs a listener on the
// thread completing the task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static final Executor DIRECT = Runnable::run;

    private TaskExecutors() {
    }
}
