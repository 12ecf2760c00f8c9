/*
 * Shared consumer that casts each argument to Value and otherwise does nothing.
 */
package unnamed;

public final class NoOpConsumer implements Consumer {

    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object obj) {
        Value value = (Value) obj;
    }
}
