/*
 * Listener holding a store and string key, whose accept casts each item to StoreListener, throwing
 * ClassCastException for other types.
 */
package unnamed;

public final class ItemConsumer implements ItemListener {
    public final DataStore store;
    public final String key;

    public ItemConsumer(DataStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public final void accept(Object item) {
        StoreListener listener = (StoreListener)item;
    }
}
