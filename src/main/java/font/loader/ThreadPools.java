package font.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Executors for font fetches and the helpers that run work on them.
 */
class ThreadPools {

    private ThreadPools() {
    }

    /**
     * A single worker thread named {@code name}, running at the given process priority; the thread
     * stops after {@code keepAliveMs} without work and is started again for the next task.
     */
    static ExecutorService createExecutor(final String name, final int priority, int keepAliveMs) {
        // With at most one thread and an unbounded queue, tasks run one at a time in submission
        // order and none are rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), runnable -> new Thread(runnable, name) {
                    @Override
                    public void run() {
                        // Set inside run, because setThreadPriority applies to the calling thread,
                        // here the worker.
                        Process.setThreadPriority(priority);
                        super.run();
                    }
                });
        // keepAliveMs must be above zero, or this throws IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs {@code callable} on {@code executor} and hands its result to {@code consumer} on the
     * calling thread's looper (the main looper when the calling thread has none). A callable that
     * throws hands null.
     */
    static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
        // Read on the calling thread before the hop, so the result returns to that thread.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        executor.execute(() -> {
            T result;
            try {
                result = callable.call();
            } catch (Exception e) {
                // The consumer cannot tell a failed callable from one that returned null.
                result = null;
            }
            final T value = result;
            handler.post(() -> consumer.accept(value));
        });
    }

    /**
     * Runs {@code callable} on {@code executor} and waits up to {@code timeoutMs} for its result. A
     * timeout is reported as an interruption.
     */
    static <T> T submit(ExecutorService executor, Callable<T> callable, int timeoutMs) throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            // On timeout the task is not cancelled; it keeps running and holds the single worker.
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // The callable's own exception arrives wrapped as the cause.
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
