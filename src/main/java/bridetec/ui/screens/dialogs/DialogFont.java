/*
 * Shows a dialog-style screen with four font choices: the bundled narrow sans, serif, sans serif
 * and monospace. Each choice is drawn in the face it stands for, and every tap goes to one shared
 * FontClickListener. The window is stretched to full width, and where the platform supports the
 * setting, touches outside it do not close it.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogFont extends Activity {

    private Typeface typeface;

    /**
     * One listener instance serves all four option views, and Android passes it the tapped view on
     * each click.
     */
    private View.OnClickListener clickListener = new FontClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_font);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        typeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_regular.ttf");

        try {
            // setFinishOnTouchOutside exists only from API level 11, so older devices skip the
            // call and keep the platform default; any exception it throws is swallowed.
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }

        } catch (Exception e) {
        }

        ((TextView) findViewById(R.id.global_dialog_font_textview_font_default))
                .setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.global_dialog_font_textview_font_serif))
                .setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.global_dialog_font_textview_font_sans_serif))
                .setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.global_dialog_font_textview_font_monospace))
                .setOnClickListener(clickListener);

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_font_textview_title);
        mTextView.setTypeface(typeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_font_textview_font_default);
        // Builds a separate typeface straight from the asset file instead of reusing the typeface
        // field, so this option previews the same narrow face as the title.
        mTextView.setTypeface(Typeface.createFromAsset(getAssets(),
                "pt_sans_narrow_regular.ttf"));
        mTextView = (TextView) findViewById(R.id.global_dialog_font_textview_font_serif);
        mTextView.setTypeface(Typeface.SERIF);
        mTextView = (TextView) findViewById(R.id.global_dialog_font_textview_font_sans_serif);
        mTextView.setTypeface(Typeface.SANS_SERIF);
        mTextView = (TextView) findViewById(R.id.global_dialog_font_textview_font_monospace);
        mTextView.setTypeface(Typeface.MONOSPACE);

    }
}
