/*
 * Read-only view of an optional Payload with its presence flag and size.
 */
package unnamed;

public interface CountedValue {
    Payload getValue();

    boolean isPresent();

    int getSize();
}
