/*
 * Holds one eagerly created SharedInstance, which every getInstance call returns.
 */
package unnamed;

public final class SharedHolder {
    public static final SharedInstance INSTANCE = new SharedInstance();

    public static SharedInstance getInstance() {
        return INSTANCE;
    }
}
