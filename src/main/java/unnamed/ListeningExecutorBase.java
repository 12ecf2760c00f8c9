/*
 * Executor base whose submit methods return listenable tasks. AbstractExecutorService.submit
 * builds the task through newTaskFor, here TrustedListenableFutureTask.create, passes it to
 * execute and returns it. The overrides only narrow that return type by cast. Subclasses supply
 * execute and the shutdown methods.
 */
package unnamed;

import com.google.common.util.concurrent.TrustedListenableFutureTask;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

@ConcurrentNonnullByDefault
@PlatformIncompatible
@IgnorableResult
@WebIncompatible
public abstract class ListeningExecutorBase extends AbstractExecutorService implements ListeningExecutor {
    @Override
    public ListenableTask<?> submit(Runnable r) {
        return (ListenableTask<?>) super.submit(r);
    }

    @Override
    public <T> ListenableTask<T> submit(Runnable r, @ParametricNullable T result) {
        return (ListenableTask<T>) super.submit(r, result);
    }

    @Override
    public <T> ListenableTask<T> submit(Callable<T> callable) {
        return (ListenableTask<T>) super.submit(callable);
    }

    /**
     * Being final, both newTaskFor methods always build TrustedListenableFutureTask tasks, which
     * the submit casts depend on.
     */
    @Override
    public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, @ParametricNullable T value) {
        return TrustedListenableFutureTask.create(runnable, value);
    }

    @Override
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return TrustedListenableFutureTask.create(callable);
    }
}
