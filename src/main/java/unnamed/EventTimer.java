/*
 * Passes events to a recorder, stamping them with the clock's current time; the instance for a
 * Context comes from TimerRegistry.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzff;

public final class EventTimer {
    public final Clock clock;
    public final EventRecorder recorder;

    public EventTimer(Clock clock, EventRecorder recorder) {
        this.clock = clock;
        this.recorder = recorder;
    }

    public static EventTimer from(Context context) {
        return TimerRegistry.forContext(context).eventTimer();
    }

    public final void record(int i, long j) {
        this.recorder.record(i, j);
    }

    /**
     * The ad info argument is never read: like recordNow, this records -1 as the first value with
     * the current clock time.
     */
    public final void recordAdEvent(zzff info) {
        long now = this.clock.now();
        this.recorder.record(-1, now);
    }

    public final void recordNow() {
        long now = this.clock.now();
        this.recorder.record(-1, now);
    }
}
