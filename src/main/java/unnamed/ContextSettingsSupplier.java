/*
 * Supplier that returns ContextUtils.getSettings for the captured Context each time get is called.
 */
package unnamed;

import android.content.Context;

public final class ContextSettingsSupplier implements Supplier {
    public final Context context;

    public ContextSettingsSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return ContextUtils.getSettings(context);
    }
}
