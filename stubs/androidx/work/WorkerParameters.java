// Working replacement for WorkManager's WorkerParameters: it carries nothing here.
package androidx.work;

public final class WorkerParameters {
    WorkerParameters() {
    }
}
