/*
 * Callback that maps a finished Task to a continuation result and may throw.
 */
package unnamed;

public interface ContinuationTask<TResult, TContinuationResult> {
    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;
}
