// Working replacement for WorkManager's ListenableWorker: a worker with its application context and result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        // workerParams is dropped, unlike WorkManager, which keeps them for getInputData and
        // getId.
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public static class Result {
        Result() {
        }

        public static Result success() {
            return new Result();
        }
    }
}
