/*
 * Declares the additional_video_csi feature at version 1 and lists it as the only entry in
 * FEATURES.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class VideoFeatures {
    public static final Feature ADDITIONAL_VIDEO_CSI = new Feature("additional_video_csi", 1);
    public static final Feature[] FEATURES;

    static {
        FEATURES = new Feature[]{ADDITIONAL_VIDEO_CSI};
    }
}
