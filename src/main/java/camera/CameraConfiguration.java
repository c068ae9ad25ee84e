/*
 * Holds the camera rotation and on-screen viewfinder size, and hands preview-size choice and
 * framing to a swappable PreviewSizeStrategy, ScaleFillSizeStrategy by default.
 * findBestPreviewSize rotates the viewfinder size for portrait previews before scoring, while
 * getFramingRect always passes the unrotated size.
 */
package camera;

import android.graphics.Rect;

import java.util.List;

import preview.FrameSize;

public class CameraConfiguration {
    private int rotation;
    private FrameSize viewfinderSize;
    private boolean ready = false;
    private PreviewSizeStrategy sizeStrategy = new ScaleFillSizeStrategy();
    /**
     * CameraConfiguration的构造函数
     * @param rotation                相机的旋转角度。
     * @param previewSizeOnScreen     取景器大小。
     */
    public CameraConfiguration(int rotation, FrameSize previewSizeOnScreen) {
        this.rotation = rotation;
        this.viewfinderSize = previewSizeOnScreen;
    }

    /**
     * 从设备支持的预览大小中选出最适合取景器的一个。
     *
     * @param supportedPreviewSizes         设备支持的预览大小。
     * @param isPreviewSizePortrait         是否使用旋转后的取景器大小。
     */
    public FrameSize findBestPreviewSize(List<FrameSize> supportedPreviewSizes, boolean isPreviewSizePortrait) {
        // With a null viewfinder size this is null; sortByPreference then returns the list
        // unsorted, so the first supported size is chosen.
        final FrameSize viewfinderSizeRotated = getViewfinderSize(isPreviewSizePortrait);
        return sizeStrategy.getBestPreviewSize(supportedPreviewSizes, viewfinderSizeRotated);
    }

    public FrameSize getViewfinderSize(boolean isPreviewSizePortrait) {
        if (viewfinderSize == null) {
            return null;
        } else if (isPreviewSizePortrait) {
            return viewfinderSize.rotate();
        } else {
            return viewfinderSize;
        }
    }

    /**
     * 计算预览相对于取景器的位置。
     *
     * @param previewAreaPixels 预览帧的大小
     */
    public Rect getFramingRect(FrameSize previewAreaPixels) {
        // Unlike findBestPreviewSize, the viewfinder size is not rotated here.
        return sizeStrategy.getFramingRect(previewAreaPixels, viewfinderSize);
    }

    /**
     * Affects only later calls to findBestPreviewSize and getFramingRect.
     */
    public void setSizeStrategy(PreviewSizeStrategy sizeStrategy) {
        this.sizeStrategy = sizeStrategy;
    }

    public int getRotation() {
        return rotation;
    }
}
