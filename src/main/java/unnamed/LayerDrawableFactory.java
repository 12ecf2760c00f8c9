/*
 * Builds drawable content for one layer of a LottieDrawable, or returns null.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public interface LayerDrawableFactory {
    @Nullable
    Content createDrawable(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer);
}
