/*
 * Unwraps a Context from the IObjectWrapper and reports the throwable and message through that
 * context's CrashReporter, along with the REPORT_SAMPLE_RATE setting converted to float.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ErrorReporter {
    public static void reportError(IObjectWrapper objectWrapper, Throwable throwable, String message) {
        CrashReporter.getInstance((Context) ObjectWrapper.unwrap(objectWrapper)).report(throwable, message, ((Double) ErrorConfigs.REPORT_SAMPLE_RATE.getValue()).floatValue());
    }
}
