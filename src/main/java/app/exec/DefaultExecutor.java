/*
 * Default BaseExecutor. Background work goes to a fixed pool of five threads, so at most five
 * runnables run at once and the rest queue. Main-thread posts go through one Handler on the main
 * Looper, created on first use.
 */
package app.exec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutor extends BaseExecutor {

    public ExecutorService pool= Executors.newFixedThreadPool(5);

    public Handler mainHandler;

    public final  Object lock=new Object();

    @Override
    public void executeInBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // Any thread may call this, since the Handler is bound to the main Looper rather than to
        // the caller's thread.
        if (mainHandler==null){
            synchronized (lock){
                mainHandler=new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Thread.currentThread()==Looper.getMainLooper().getThread();
    }
}
