/*
 * FutureTask that also runs listeners when it completes. addListener keeps each listener with its
 * executor in a ListenerList. FutureTask calls done once, after the task finishes, fails or is
 * cancelled, and done hands all stored listeners to execute. The create methods wrap either a
 * Runnable with a fixed result or a Callable.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@PlatformIncompatible
@ConcurrentNonnullByDefault
public class ListenableFutureTaskImpl<V> extends FutureTask<V> implements ListenableTask<V> {
    /**
     * Shared by addListener and done; the ListenerList decides how listeners added after
     * completion are run.
     */
    public final ListenerList listeners = new ListenerList();

    public static <V> ListenableFutureTaskImpl<V> create(Runnable runnable, @ParametricNullable V result) {
        return new ListenableFutureTaskImpl<>(runnable, result);
    }

    public static <V> ListenableFutureTaskImpl<V> create(Callable<V> callable) {
        return new ListenableFutureTaskImpl<>(callable);
    }

    public ListenableFutureTaskImpl(Runnable runnable, @ParametricNullable V result) {
        super(runnable, result);
    }

    public ListenableFutureTaskImpl(Callable<V> callable) {
        super(callable);
    }

    @Override
    public void addListener(Runnable listener, Executor exec) {
        this.listeners.add(listener, exec);
    }

    @Override
    @ParametricNullable
    @IgnorableResult
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        long timeoutNanos = unit.toNanos(timeout);
        // Timeouts at or below the cap go to FutureTask unchanged, in their own unit.
        if (timeoutNanos <= 2147483647999999999L) {
            return super.get(timeout, unit);
        }
        // Only reached when the timeout exceeds the cap, so the min always picks the cap; for
        // example, Long.MAX_VALUE days saturates in toNanos to Long.MAX_VALUE and the wait becomes
        // the cap in nanoseconds.
        return super.get(Math.min(timeoutNanos, 2147483647999999999L), TimeUnit.NANOSECONDS);
    }

    @Override
    public void done() {
        // FutureTask calls this hook on completion, so listeners run once the result, failure or
        // cancellation is fixed.
        this.listeners.execute();
    }
}
