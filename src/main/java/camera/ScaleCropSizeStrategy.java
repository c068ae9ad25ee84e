/*
 * Scores and frames preview sizes for scale-and-crop display. The preview is scaled with
 * FrameSize.scaleCrop against the target, and the framing rectangle centers the scaled preview on
 * the target, so anything beyond the target's edges falls outside.
 */
package camera;

import android.graphics.Rect;
import android.util.Log;

import preview.FrameSize;

public class ScaleCropSizeStrategy extends PreviewSizeStrategy {

    private static final String TAG = "g";

    @Override
    protected float computeScore(FrameSize previewSize, FrameSize targetSize) {
        if (previewSize.width <= 0 || previewSize.height <= 0) return 0;
        FrameSize scaledPreview = previewSize.scaleCrop(targetSize);
        double scalePower = 1.1;
        float scaleWeight;
        // fillRatio is the scale factor. Upscaling is weighted by (1/ratio)^1.1, so a ratio of 2
        // gives about 0.466; downscaling keeps the ratio itself, so 0.5 gives 0.5.
        float fillRatio = (1.0f * scaledPreview.width) / previewSize.width;

        if (fillRatio > 1f) { // upscaling is penalized
            scaleWeight = (float) Math.pow((1f / fillRatio), scalePower);
        } else {
            scaleWeight = fillRatio;
        }

        // Penalize scaled sizes that exceed the target
        float exceedWidth = (1f * scaledPreview.width) / targetSize.width;
        float exceedHeight = (1f * scaledPreview.height) / targetSize.height;
        float exceedSum = exceedWidth + exceedHeight;
        float excessWeight = 1 / exceedSum / exceedSum;
        return scaleWeight * excessWeight;
    }

    @Override
    public Rect getFramingRect(FrameSize previewSize, FrameSize targetSize) {
        FrameSize scaledPreview = previewSize.scaleCrop(targetSize);
        Log.i(TAG, "Preview: " + previewSize + "; Scaled: " + scaledPreview + "; Want: " + targetSize);
        // With scaled 1200x800 and target 1000x800, dx is 100 and dy 0, giving Rect(-100, 0, 1100,
        // 800). Integer division drops the half pixel of an odd difference.
        int dx = (scaledPreview.width - targetSize.width) / 2;
        int dy = (scaledPreview.height - targetSize.height) / 2;
        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }

}
