/*
 * The base class for choosing a preview size. Subclasses score a preview size against a target
 * viewfinder size and give a rectangle for placing the preview. sortByPreference sorts the given
 * list in place, highest score first, and getBestPreviewSize returns its first element.
 */
package camera;

import android.graphics.Rect;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import preview.FrameSize;

public abstract class PreviewSizeStrategy {

    private static final String TAG = "l";

    /**
     * A higher score means a preferred size; the subclasses shown return 0 for non-positive
     * dimensions.
     */
    protected abstract float computeScore(FrameSize previewSize, FrameSize viewfinderSize);

    /**
     * 根据偏好对预览大小进行排序。
     *
     * @param previewSizes
     * @param viewfinderSize
     * @return sorted list of preview
     */
    public List sortByPreference(List<FrameSize> previewSizes, final FrameSize viewfinderSize) {
        // With no viewfinder size the list comes back in its original order.
        if (viewfinderSize == null) {
            return previewSizes;
        }

        // Preference value of every preview size
        Collections.sort(previewSizes, new Comparator<FrameSize>() {
            public int compareSizes(FrameSize a, FrameSize b) {
                float astr = computeScore(a, viewfinderSize);
                float bstr = computeScore(b, viewfinderSize);
                return Float.compare(bstr, astr);
            }

            @Override
            public int compare(FrameSize a, FrameSize b) {
                return compareSizes(a, b);
            }
        });

        // This is the same list object passed in, now reordered, so the caller's list changes too.
        return previewSizes;
    }

    /**
     * 从设备支持的预览大小中选出得分最高的一个。
     *
     * @param supportedPreviewSizes 设备支持的预览大小。
     * @param viewfinderSize        取景器大小。
     */
    public FrameSize getBestPreviewSize(List<FrameSize> supportedPreviewSizes, FrameSize viewfinderSize) {
        List sortedSupportedPreviewSizes = sortByPreference(supportedPreviewSizes, viewfinderSize);

        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + sortedSupportedPreviewSizes);

        // An empty list makes get(0) throw IndexOutOfBoundsException.
        FrameSize bestPreview = (FrameSize) sortedSupportedPreviewSizes.get(0);
        return bestPreview;
    }

    public abstract Rect getFramingRect(FrameSize previewAreaPixels, FrameSize size);

}
