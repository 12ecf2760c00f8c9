/*
 * Measurement task whose execute null-checks the object that k.A returns for the owner client and
 * asks it for the app instance id, passing the callback as receiver; finish hands that callback
 * null.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbz;

public final class AppInstanceIdTask extends MeasurementTask {
    public final com.google.android.gms.internal.measurement.k owner;
    public final zzbz callback;

    public AppInstanceIdTask(com.google.android.gms.internal.measurement.k client, zzbz callback) {
        super(client, true);
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        NullChecks.checkNotNull(com.google.android.gms.internal.measurement.k.A(this.owner)).getAppInstanceId(this.callback);
    }

    @Override
    public final void finish() {
        // The callback gets null here rather than an id, so it is still completed once.
        this.callback.zzd(null);
    }
}
