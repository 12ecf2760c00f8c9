/*
 * Callback base for list insertions and removals, where both hooks do nothing by default.
 */
package unnamed;

public abstract class ListChangeListener {
    public void onInserted(int startPosition, int itemCount) {}

    public void onRemoved(int startPosition, int itemCount) {}
}
