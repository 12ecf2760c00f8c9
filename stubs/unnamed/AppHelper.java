// Stand-in for the ads SDK's start-up helper (ad services are not rebuilt here): it starts nothing.
package unnamed;

import android.content.Context;

public class AppHelper {

    public AppHelper(Context context) {
    }
}
