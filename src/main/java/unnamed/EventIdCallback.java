/*
 * ServiceTask that asks the service object obtained from the client through k.A to generate an
 * event id into the given callback, while onFinish hands that callback null instead.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbz;

public final class EventIdCallback extends ServiceTask {
    public final com.google.android.gms.internal.measurement.k client;
    public final zzbz callback;

    public EventIdCallback(com.google.android.gms.internal.measurement.k client, zzbz callback) {
        super(client, true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void performCall() throws RemoteException {
        // requireNonNull makes the call fail if the client has no service object at this point.
        Preconditions.requireNonNull(com.google.android.gms.internal.measurement.k.A(client)).generateEventId(callback);
    }

    @Override
    public final void onFinish() {
        callback.zzd(null);
    }
}
