/*
 * Anything that can report an integer size through getSize.
 */
package unnamed;

public interface SizedValue {
    int getSize();
}
