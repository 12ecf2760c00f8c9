/*
 * Forwards ad events to the objects inside its AdHolder: a click notifies the holder's listener,
 * an impression feeds both the impression counter and the viewability tracker, and view clicks are
 * ignored.
 */
package unnamed;

import android.view.View;

public final class AdClickListener implements AdEvents {
    public final AdHolder adHolder;

    public AdClickListener(AdContext adContext, AdHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onViewClick(View view) {
    }

    @Override
    public final void onAdClick() {
        adHolder.getListener().onAdClicked();
    }

    @Override
    public final void onAdImpression() {
        adHolder.getImpressionCounter().track();
        adHolder.getViewabilityTracker().track();
    }
}
