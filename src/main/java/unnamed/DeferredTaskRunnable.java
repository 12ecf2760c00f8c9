/*
 * Runnable that, when run, passes a null first argument and the stored listener to the target's
 * handle method, on whichever thread runs it.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {
    public final DeferredTarget target;
    public final DeferredListener listener;

    public DeferredTaskRunnable(DeferredTarget target, DeferredConfig deferredConfig, DeferredListener deferredListener) {
        this.target = target;
        this.listener = deferredListener;
    }

    @Override
    public final void run() {
        target.handle(null, listener);
    }
}
