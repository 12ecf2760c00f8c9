/*
 * Bridges a JSON response callback to a ResultFuture: a parsed object completes the future, and a
 * failure completes it exceptionally with a zzbrm built from the message.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbrm;

import org.json.JSONObject;

public final class JsonResponseListener implements ResponseCallback {
    public final ResultFuture listener;

    public JsonResponseListener(ConfigHolder config, ResultFuture listener) {
        this.listener = listener;
    }

    @Override
    public final void onJson(JSONObject jsonObject) {
        listener.set(jsonObject);
    }

    @Override
    public final void onFailure(@Nullable String str) {
        // The message may be null.
        zzbrm exception = new zzbrm(str);
        listener.setException(exception);
    }
}
