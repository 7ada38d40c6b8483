// Working replacement for WorkManager: enqueued workers run once, in order, on one background thread.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Called by androidx.work.impl.WorkManagerInitializer when the app starts. */
    public static synchronized void initialize(Context context) {
        instance = new WorkManager(context);
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized: androidx.work.impl.WorkManagerInitializer must be declared in the manifest");
        }
        return instance;
    }

    public void enqueue(final WorkRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only Worker subclasses run in this stub: another ListenableWorker fails the
                    // cast and is just logged, and the result of doWork is ignored, whereas
                    // WorkManager runs any ListenableWorker and keeps work across restarts.
                    Worker worker = (Worker) request.workerClass
                            .getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters());
                    worker.doWork();
                } catch (Exception e) {
                    Log.e("WorkManager", "Worker " + request.workerClass.getName() + " failed", e);
                }
            }
        });
    }
}
