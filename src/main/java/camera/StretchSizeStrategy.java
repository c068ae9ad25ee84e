/*
 * Scores preview sizes for stretching to fill the target. The framing rectangle is always the
 * whole target, and the score favors sizes close to the target both in pixel dimensions and in
 * aspect ratio.
 */
package camera;

import android.graphics.Rect;

import preview.FrameSize;

public class StretchSizeStrategy extends PreviewSizeStrategy {

    /**
     * Maps a ratio to at least 1, so being too small or too large by the same factor costs the
     * same; 0.5 and 2 both give 2.
     */
    private static float invertIfBelowOne(float a) {
        if (a < 1) {
            return 1 / a;
        }
        return a;
    }

    @Override
    protected float computeScore(FrameSize previewSize, FrameSize targetSize) {
        if (previewSize.width <= 0 || previewSize.height <= 0) return 0;

        // Eat up as few extra pixels as possible.
        float exceedWidth = invertIfBelowOne((previewSize.width * 1f) / targetSize.width);
        float exceedHeight = invertIfBelowOne((previewSize.height * 1f) / targetSize.height);
        // For a 1280x720 preview and a 1920x1080 target, each dimension ratio is 0.667 and becomes
        // 1.5, so excessCost is 1/2.25, about 0.444.
        float excessCost = 1 / exceedWidth / exceedHeight;

        // Compute score based on the aspect ratios.
        float rViewfinder = (1f * targetSize.width) / targetSize.height;
        float rPreview = (1f * previewSize.width) / previewSize.height;
        float rNormalizedPreview = invertIfBelowOne(rPreview / rViewfinder);
        // The aspect-ratio mismatch is cubed. Equal ratios give 1, so in the example above the
        // score stays about 0.444; a 2x mismatch gives 0.125.
        float ratioCost = 1 / rNormalizedPreview / rNormalizedPreview / rNormalizedPreview;
        return excessCost * ratioCost;
    }

    @Override
    public Rect getFramingRect(FrameSize previewSize, FrameSize targetSize) {
        return new Rect(0, 0, targetSize.width, targetSize.height);
    }
}
