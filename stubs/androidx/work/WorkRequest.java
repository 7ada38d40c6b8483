// Working replacement for WorkManager's WorkRequest: the worker class to run.
package androidx.work;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;

    WorkRequest(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }
}
