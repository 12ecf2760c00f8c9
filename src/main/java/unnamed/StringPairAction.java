/*
 * Action holding a key and a value that, when applied, casts its target to zzcb and passes both
 * strings to zzc, letting RemoteException propagate to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcb;

public final class StringPairAction implements Action {
    public final String key;
    public final String value;

    public StringPairAction(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void apply(Object obj) throws RemoteException {
        ((zzcb) obj).zzc(key, value);
    }
}
