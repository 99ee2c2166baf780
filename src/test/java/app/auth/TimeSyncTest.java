/*
 * Robolectric tests of TimeSync. They check that the token fetched from the backend's time
 * endpoint is cached and served from the cache, that requests bound to an ended view lifecycle
 * never go out, and that the clock is set only for a large forward jump. The callback records each
 * success as its result and each error with an "error " prefix, in arrival order.
 */
package app.auth;

import static org.junit.Assert.assertEquals;

import com.lzy.base.ResponseThrowable;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.ProgramHarness;
import com.mytv.service.RecordingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ResultCallback;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    private BackendServer backend;
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(String result) {
            results.add(result);
        }

        @Override
        public void onError(ResponseThrowable t) {
            results.add("error " + t.message);
        }
    };

    @Before
    public void setUp() throws Exception {
        ProgramHarness.reset();
        backend = new BackendServer(0);
        // Requests go straight to the backend's address.
        InterfaceConfig.HOST.HOST_MAIN = backend.address();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private long getutcRequests() {
        return backend.requests.stream().filter(path -> path.endsWith("/getutc")).count();
    }

    @Test
    public void tokenIsCachedNinetySecondsAndFetchTimeAnswersFromIt() throws Exception {
        TimeSync sync = new TimeSync();
        sync.fetchTimeFresh(callback, null, false, false, false);
        ProgramHarness.settle(() -> results.size() == 1, 5000);
        String token = results.get(0);
        // The fetched token is cached under the key "Token ", trailing space included.
        assertEquals(token, TimeSync.getCache().getOfCacheTime("Token "));

        sync.fetchTime(callback, null, false, false, false);
        // fetchTime answers from the cache before returning. The second result is therefore there
        // without running the looper, and no new request is made.
        assertEquals(List.of(token, token), results);
        assertEquals(1, getutcRequests());

        // Moving the clock 91 seconds past the fetch outlasts the ninety-second cache life, so the
        // next fetchTime goes to the network again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(91));
        sync.fetchTime(callback, null, false, false, false);
        ProgramHarness.settle(() -> results.size() == 3, 5000);
        assertEquals(2, getutcRequests());
    }

    @Test
    public void requestsWithLoadingReachNothingOnceTheViewLifecycleHasEnded() throws Exception {
        RecordingView view = new RecordingView();
        // Disposing the lifecycle first means any subscription added to it later is disposed at
        // once.
        view.lifecycle.dispose();
        TimeSync sync = new TimeSync();
        sync.fetchTimeFresh(callback, view, false, true, false);
        sync.fetchTime(callback, view, false, true, false);
        ProgramHarness.settle(backend, 10000);

        assertEquals(List.of(), results);
        assertEquals(0, getutcRequests());
    }

    @Test
    public void clockMovesOnlyWhenTheServerIsMoreThanADayAhead() {
        TimeSync sync = new TimeSync();
        long before = ShadowSystem.currentTimeMillis();
        // One hour ahead is within a day, so the clock stays put.
        sync.setSystemTime(String.valueOf(System.currentTimeMillis() + 60 * 60 * 1000L));
        assertEquals(before, ShadowSystem.currentTimeMillis());

        long twoDaysAhead = System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L;
        // Two days ahead is past a day, so the clock is set to exactly that time.
        sync.setSystemTime(String.valueOf(twoDaysAhead));
        assertEquals(twoDaysAhead, ShadowSystem.currentTimeMillis());
    }
}
