/*
 * Runnable that replays lifecycle events on a LifecycleCallback up to the state value zzd.zza
 * reports for the fragment, so a callback added later still receives each event that state has
 * passed.
 */
package unnamed;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;

public final class LifecycleDispatcher implements Runnable {
    public final zzd fragment;
    public final LifecycleCallback lifecycleCallback;
    public final String key;

    public LifecycleDispatcher(zzd fragment, LifecycleCallback lifecycleCallback, String key) {
        this.fragment = fragment;
        this.lifecycleCallback = lifecycleCallback;
        this.key = key;
    }

    @Override
    public final void run() {
        // Each check re-reads the state and fires events in order; for a state of 3, onCreate,
        // onStart and onResume run, but onStop and onDestroy do not.
        if (zzd.zza(this.fragment) > 0) {
            // onCreate gets the Bundle stored under key in the fragment's saved state, or null
            // when zzd.zzb returns null.
            this.lifecycleCallback.onCreate(zzd.zzb(this.fragment) != null ? zzd.zzb(this.fragment).getBundle(this.key) : null);
        }

        if (zzd.zza(this.fragment) >= 2) {
            this.lifecycleCallback.onStart();
        }

        if (zzd.zza(this.fragment) >= 3) {
            this.lifecycleCallback.onResume();
        }

        if (zzd.zza(this.fragment) >= 4) {
            this.lifecycleCallback.onStop();
        }

        if (zzd.zza(this.fragment) >= 5) {
            this.lifecycleCallback.onDestroy();
        }

    }
}
