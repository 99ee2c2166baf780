/*
 * Executor that hands each Runnable to the shared ThreadManager's background path.
 */
package app.exec;

import java.util.concurrent.Executor;

public class BackgroundExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        ThreadManager.getInstance().executeInBackground(command);
    }

}
