/*
 * Completion callback that turns success into a null result on the holder and ignores
 * cancellation, so the holder stays unset then.
 */
package unnamed;

public final class CallbackAdapter implements CompletionCallback {
    public final ResultHolder delegate;

    public CallbackAdapter(ResultHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess() {
        this.delegate.setResult(null);
    }

    @Override
    public final void onCancel() {
    }
}
