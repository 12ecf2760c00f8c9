/*
 * Listener that casts each item to StoreListener and calls onBound with the store, key and
 * callback captured at construction; any other item type throws ClassCastException.
 */
package unnamed;

public final class BoundConsumer implements ItemListener {
    public final DataStore store;
    public final ItemKey key;
    public final ItemCallback callback;

    public BoundConsumer(DataStore store, ItemKey key, ItemCallback callback) {
        this.store = store;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void accept(Object item) {
        StoreListener listener = (StoreListener)item;
        listener.onBound(this.store, this.key, this.callback);
    }
}
