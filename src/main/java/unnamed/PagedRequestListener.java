/*
 * Relays load and media events to a MediaSourceEventCallback after translating the reported period
 * id into this holder's terms. Each callback first calls resolvePair, and when that returns null
 * the event is dropped. Otherwise a runnable carrying the holder's window index, the rewritten id
 * and the event data is posted to the callback's event handler. Delivery therefore happens on that
 * handler's thread rather than the caller's, and only after the handler runs it.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class PagedRequestListener implements LoadEventListener, MediaEventListener {
    public final MediaSourceEventCallback mediaSourceEventCallback;
    public final MediaPeriodHolder mediaPeriodHolder;

    public PagedRequestListener(MediaSourceEventCallback mediaSourceEventCallback, MediaPeriodHolder mediaPeriodHolder) {
        this.mediaSourceEventCallback = mediaSourceEventCallback;
        this.mediaPeriodHolder = mediaPeriodHolder;
    }

    // Maps the id onto this holder's period; null when the holder has no period of that window sequence
    @Nullable
    public final Pair resolvePair(int i, @Nullable MediaPeriodId mediaPeriodId) {
        // A null incoming id stays null and still yields a pair, so events without a period are
        // forwarded with just the window index.
        MediaPeriodId mediaPeriodId2 = null;
        if (mediaPeriodId != null) {
            MediaPeriodHolder holder = mediaPeriodHolder;
            // Linear scan in which the first stored period whose windowSequence matches wins.
            for (int i1 = 0; i1 < holder.mediaPeriods.size(); i1++) {
                if (((MediaPeriodId) holder.mediaPeriods.get(i1)).windowSequence == mediaPeriodId.windowSequence) {
                    Object periodUid = mediaPeriodId.periodUid;
                    // The new period uid pairs the holder's uid with the incoming one, so holder
                    // uid H and period uid P become the pair (H, P).
                    mediaPeriodId2 = mediaPeriodId.withPeriod(Pair.create(holder.periodUid, periodUid));
                    break;
                }
            }
            if (mediaPeriodId2 == null) {
                return null;
            }

        }
        // The window index always comes from the holder, never from the int passed to the event
        // callbacks.
        return Pair.create(mediaPeriodHolder.windowIndex, mediaPeriodId2);
    }

    @Override
    public final void onLoadStarted(int i, @Nullable MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair resolvePair = resolvePair(0, mediaPeriodId);
        if (resolvePair != null) {
            // The runnable captures this listener and the resolved pair, and nothing is delivered
            // until the handler runs it.
            MediaSourceEventCallback.getEventHandler(mediaSourceEventCallback).post(new LoadStartedRunnable(this, resolvePair, loadEventInfo, mediaLoadData));
        }

    }

    @Override
    public final void onLoadCompleted(int i, @Nullable MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair resolvePair = resolvePair(0, mediaPeriodId);
        if (resolvePair != null) {
            MediaSourceEventCallback.getEventHandler(mediaSourceEventCallback).post(new LoadCompletedRunnable(this, resolvePair, loadEventInfo, mediaLoadData));
        }

    }

    @Override
    public final void onLoadError(int i, @Nullable MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        Pair resolvePair = resolvePair(0, mediaPeriodId);
        if (resolvePair != null) {
            // The IOException and the boolean flag pass through unchanged to the error runnable.
            MediaSourceEventCallback.getEventHandler(mediaSourceEventCallback).post(new LoadErrorRunnable(this, resolvePair, loadEventInfo, mediaLoadData, iOException, z));
        }

    }

    @Override
    public final void onMediaEvent(int i, @Nullable MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair resolvePair = resolvePair(0, mediaPeriodId);
        if (resolvePair != null) {
            // Media events carry no LoadEventInfo, so only the load data is forwarded.
            MediaSourceEventCallback.getEventHandler(mediaSourceEventCallback).post(new MediaEventRunnable(this, resolvePair, mediaLoadData));
        }

    }

    @Override
    public final void onLoadCanceled(int i, @Nullable MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair resolvePair = resolvePair(0, mediaPeriodId);
        if (resolvePair != null) {
            MediaSourceEventCallback.getEventHandler(mediaSourceEventCallback).post(new LoadCanceledRunnable(this, resolvePair, loadEventInfo, mediaLoadData));
        }

    }
}
