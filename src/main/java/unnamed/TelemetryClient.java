/*
 * Client API that sends TelemetryData and returns a Void Task for the send, with both kept from
 * code shrinking.
 */
package unnamed;

import com.google.android.gms.common.internal.TelemetryData;

@Keep
public interface TelemetryClient extends com.google.android.gms.common.api.d<TelemetryOptions> {
    @Keep
    @NonNull
    Task<Void> sendTelemetry(@NonNull TelemetryData telemetryData);
}
