/*
 * Keyframe animation producing Integer values: a registered value callback supplies the value when
 * it returns non-null, and otherwise the keyframe's start and end values are interpolated
 * linearly.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getIntValue() {
        return getIntValueAt(getCurrentKeyframe(), getProgress());
    }

    public int getIntValueAt(Keyframe<Integer> keyframe, float progress) {
        Integer value;
        // Both end values are required even when a callback would supply the result.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // The callback receives the frame range, both end values, the given progress, linear
        // progress and overall progress, and a null result falls through to interpolation.
        if (this.valueCallback != null && (value = this.valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearCurrentKeyframeProgress(), getOverallProgress())) != null) {
            return value;
        }
        // For example, start 10, end 20 and progress 0.5 give 15.
        return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, progress);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float progress) {
        return getIntValueAt(keyframe, progress);
    }
}
