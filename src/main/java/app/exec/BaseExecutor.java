/*
 * Base of the thread helpers. Subclasses supply background and main-thread posting, and this class
 * adds a single-thread queue made on first use.
 */
package app.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseExecutor {

    private ExecutorService serial;

    public abstract void executeInBackground(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    /**
     * Runs tasks one at a time, in the order given, off the main thread.
     */
    public synchronized void executeSerial(Runnable runnable) {
        // The executor is made on the first call; synchronized keeps two first calls from each
        // making one, which would break the one-at-a-time order.
        if (serial == null) {
            serial = Executors.newSingleThreadExecutor();
        }
        serial.execute(runnable);
    }
}
