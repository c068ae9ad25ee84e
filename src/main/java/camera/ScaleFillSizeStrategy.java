/*
 * Scores and frames preview sizes for scale-to-fit display. The preview is scaled with
 * FrameSize.scaleFit against the target, the score penalizes target area left uncovered, and the
 * framing rectangle centers the scaled preview inside the target.
 */
package camera;

import android.graphics.Rect;
import android.util.Log;

import preview.FrameSize;

public class ScaleFillSizeStrategy extends PreviewSizeStrategy {

    private static final String TAG = "i";

    @Override
    protected float computeScore(FrameSize previewSize, FrameSize targetSize) {
        if (previewSize.width <= 0 || previewSize.height <= 0) return 0;
        FrameSize scaledPreview = previewSize.scaleFit(targetSize);
        double scalePower = 1.1;
        float scaleWeight;
        float fillRatio = (1.0f * scaledPreview.width) / previewSize.width;

        if (fillRatio > 1f) { // upscaling is penalized
            scaleWeight = (float) Math.pow((1f / fillRatio), scalePower);
        } else {
            scaleWeight = fillRatio;
        }

        // Penalize leaving parts of the target unfilled
        float exceedWidth = (targetSize.width * 1f) / scaledPreview.width;
        float exceedHeight = (targetSize.height * 1f) / scaledPreview.height;
        float exceedArea = exceedWidth * exceedHeight;
        float excessWeight = 1 / exceedArea / exceedArea / exceedArea;
        float score = scaleWeight * excessWeight;
        return score;
    }

    @Override
    public Rect getFramingRect(FrameSize previewSize, FrameSize targetSize) {
        FrameSize scaledPreview = previewSize.scaleFit(targetSize);
        Log.i(TAG, "Preview: " + previewSize + "; Scaled: " + scaledPreview + "; Want: " + targetSize);
        // A scaled preview smaller than the target makes dx negative, so the rectangle is inset.
        // Scaled 800x800 in a 1000x800 target gives dx -100 and Rect(100, 0, 900, 800).
        int dx = (scaledPreview.width - targetSize.width) / 2;
        int dy = (scaledPreview.height - targetSize.height) / 2;
        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}
