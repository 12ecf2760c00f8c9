// Stand-in for the ads SDK's interstitial wrapper (ad services are not rebuilt here): it loads
// nothing and shows nothing, and a show hands straight on to its listener.
package unnamed;

import android.app.Activity;

public class AdManager {

    public interface AdListener {
        void onFinished();
    }

    public AdManager(Activity activity) {
    }

    public void load() {
    }

    public void show(AdListener listener) {
        listener.onFinished();
    }
}
