package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bridetec.lite.R;

/**
 * The shared click listener of DialogFont. The clicked option goes back to the caller as the int
 * extra "outputFontNumber": 0 the narrow default, 1 serif, 2 sans-serif, 3 monospace.
 */
public class FontClickListener implements View.OnClickListener {

    private final Activity activity;

    public FontClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int fontNumber = 0;

        switch (v.getId()) {
            case R.id.global_dialog_font_textview_font_default:
                fontNumber = 0;
                break;
            case R.id.global_dialog_font_textview_font_serif:
                fontNumber = 1;
                break;
            case R.id.global_dialog_font_textview_font_sans_serif:
                fontNumber = 2;
                break;
            case R.id.global_dialog_font_textview_font_monospace:
                fontNumber = 3;
                break;
        }

        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("outputFontNumber", fontNumber));
        activity.finish();
    }
}
