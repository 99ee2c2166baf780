/*
 * Executor that hands each Runnable to the shared ThreadManager's serial path.
 */
package app.exec;

import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        ThreadManager.getInstance().executeSerial(command);
    }

}
