/*
 * Process-wide BaseExecutor that forwards every call to its executor field, which starts as a
 * DefaultExecutor; pointing executor elsewhere redirects all later calls. getInstance builds the
 * single instance lazily with double-checked locking on the class, and the volatile field makes
 * the finished instance visible to other threads. BackgroundExecutor and SerialExecutor both route
 * through getInstance.
 */
package app.exec;

/**
 * Thread manager
 */

public class ThreadManager extends BaseExecutor {

    public static volatile ThreadManager instance;

    /**
     * A default execution object is provided for convenience
     */
    public BaseExecutor defaultExecutor = new DefaultExecutor();

    public BaseExecutor executor = defaultExecutor;

    static {
        new BackgroundExecutor();
        new SerialExecutor();
    }

    public static BaseExecutor getInstance() {
        if (null == instance) {
            synchronized (ThreadManager.class) {
                if (null == instance) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }



    @Override
    public void executeInBackground(Runnable runnable) {
        executor.executeInBackground(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        executor.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return executor.isMainThread();
    }

    @Override
    public void executeSerial(Runnable runnable) {
         executor.executeSerial(runnable);
    }

}
