/*
 * Runnable base whose run calls the subclass's execute and routes any Exception it throws to an
 * optional TaskCompletionSource instead of letting it escape.
 */
package unnamed;

public abstract class CallbackRunnable implements Runnable {
    @Nullable
    public final TaskCompletionSource callback;

    public CallbackRunnable() {
        this.callback = null;
    }

    public CallbackRunnable(@Nullable TaskCompletionSource callback) {
        this.callback = callback;
    }

    public abstract void execute();

    @Nullable
    public final TaskCompletionSource getCallback() {
        return callback;
    }

    public final void reportError(Exception e) {
        TaskCompletionSource callback = this.callback;
        if (callback != null) {
            // trySetException leaves an already completed source unchanged, and with no callback
            // the exception is dropped.
            callback.trySetException(e);
        }
    }

    @Override
    public final void run() {
        try {
            // Only Exception is caught, so Errors still propagate out of run.
            execute();
            return;
        } catch (Exception e) {
            reportError(e);
            return;
        }
    }
}
