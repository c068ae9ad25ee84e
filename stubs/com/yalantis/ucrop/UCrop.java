// Stand-in for uCrop's UCrop (the served 2.2.0 is built on the old support library): builds the
// intent for UCropActivity, which crops the picture plainly, and reads the cropped picture's Uri
// from the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "inputUri";
    static final String EXTRA_OUTPUT_URI = "outputUri";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_ASPECT_RATIO_X = "aspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "aspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "maxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "maxSizeY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * A crop of the picture at source, written to destination.
     */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.getOptionBundle());
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Starts the crop for result with REQUEST_CROP.
     */
    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    /**
     * The cropped picture's Uri from a crop result, or null.
     */
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Crop settings. The aspect ratio and maximum size are applied; the colours and the cancel
     * icon belong to a crop screen the stand-in does not show, so they are only kept.
     */
    public static class Options {

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt("statusBarColor", color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt("toolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt("toolbarWidgetColor", color);
        }

        public void setToolbarCancelDrawable(int drawable) {
            optionBundle.putInt("toolbarCancelDrawable", drawable);
        }

        public void setCropFrameColor(int color) {
            optionBundle.putInt("cropFrameColor", color);
        }

        public void setRootViewBackgroundColor(int color) {
            optionBundle.putInt("rootViewBackgroundColor", color);
        }

        public void setDimmedLayerColor(int color) {
            optionBundle.putInt("dimmedLayerColor", color);
        }

        public void setLogoColor(int color) {
            optionBundle.putInt("logoColor", color);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt(EXTRA_MAX_SIZE_X, width);
            optionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }
    }
}
