/*
 * Robolectric tests of the executors. SerialExecutor must run tasks one after another, in
 * submission order, on a non-main thread. A task on BackgroundExecutor must run off the main
 * thread, while work it posts through ThreadManager runs on the main thread.
 */
package app.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    @Test
    public void serialTasksRunInOrderOneAtATimeOffTheMainThread() throws Exception {
        List<Integer> order = new CopyOnWriteArrayList<>();
        AtomicInteger running = new AtomicInteger();
        AtomicInteger mostRunning = new AtomicInteger();
        AtomicBoolean onMain = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(5);
        SerialExecutor executor = new SerialExecutor();
        for (int i = 0; i < 5; i++) {
            int task = i;
            executor.execute(() -> {
                // Records the highest number of tasks seen running at once; anything above 1 means
                // two tasks overlapped.
                mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                // compareAndSet from false only ever sets true, so a single task on the main
                // thread is enough to fail the test.
                onMain.compareAndSet(false, ThreadManager.getInstance().isMainThread());
                try {
                    // The pause widens the window in which a second task would overlap if the
                    // executor ran tasks in parallel.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                order.add(task);
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4), order);
        assertEquals(1, mostRunning.get());
        assertFalse(onMain.get());
    }

    @Test
    public void taskPostedFromTheBackgroundRunsOnTheMainThread() throws Exception {
        // Starts true, so the check passes only if the task wrote false.
        AtomicBoolean backgroundOnMain = new AtomicBoolean(true);
        AtomicBoolean postedOnMain = new AtomicBoolean();
        CountDownLatch posted = new CountDownLatch(1);
        new BackgroundExecutor().execute(() -> {
            backgroundOnMain.set(ThreadManager.getInstance().isMainThread());
            ThreadManager.getInstance().postToMainThread(() -> postedOnMain.set(ThreadManager.getInstance().isMainThread()));
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // The posted runnable waits in the main looper's queue until the test thread drains it
        // here.
        shadowMainLooper().idle();
        assertFalse(backgroundOnMain.get());
        assertTrue(postedOnMain.get());
    }
}
