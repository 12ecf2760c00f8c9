/*
 * Abstract handler that takes a non-null string and an optional Bundle.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleHandler {
    public abstract void handle(@NonNull String str, @Nullable Bundle bundle);
}
