package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

/**
 * Dialog offering six text sizes. The chosen one goes back to the caller as the int extra
 * "outputFontSize", from 0 (115%) to 5 (65%), the order PreferencesFragment labels them in.
 */
public class DialogFontSize extends Activity {

    private final int[] sizeViews = {
            R.id.global_dialog_font_size_textview_115,
            R.id.global_dialog_font_size_textview_100,
            R.id.global_dialog_font_size_textview_95,
            R.id.global_dialog_font_size_textview_85,
            R.id.global_dialog_font_size_textview_75,
            R.id.global_dialog_font_size_textview_65
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_font_size);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // A tap outside the window does not close the dialog.
        setFinishOnTouchOutside(false);

        ((TextView) findViewById(R.id.global_dialog_font_size_textview_title))
                .setTypeface(AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf"));

        for (int id : sizeViews) {
            TextView textView = (TextView) findViewById(id);
            textView.setTypeface(AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf"));
            textView.setOnClickListener(sizeClickListener);
        }
    }

    /**
     * The position of the clicked view in sizeViews is the index sent back.
     */
    private View.OnClickListener sizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int fontSize = 0;
            for (int i = 0; i < sizeViews.length; i++) {
                if (sizeViews[i] == v.getId()) {
                    fontSize = i;
                }
            }

            Intent result = new Intent();
            result.putExtra("outputFontSize", fontSize);
            setResult(RESULT_OK, result);
            finish();
        }
    };
}
