/*
 * Shows a spinner dialog that cannot be cancelled, has no title, and uses a transparent window.
 * onCreate inflates the spinner layout, sets its text in Roboto Regular through applyFont, and
 * only then configures the window and installs the content.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.common2.FontLoader;

import com.bridetec.lite.R;

public class ProgressSpinnerDialog extends Dialog
{
    public ProgressSpinnerDialog(Context context)
    {
        super(context);
    }

    private void applyFont(View view)
    {
        Typeface typeFace_progressDialog_text = FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf");
        // The layout must contain this text view, because the result is used without a check.
        TextView tv_progressDialogText = (TextView)view.findViewById(R.id.progress_dialog_spinner_textview);
        tv_progressDialogText.setTypeface(typeFace_progressDialog_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View view_dialog_progress = View.inflate(getContext(), R.layout.progress_dialog_spinner, null);
        applyFont(view_dialog_progress);

        setCancelable(false);
        // The no-title feature has to be requested before setContentView adds content, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view_dialog_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } // onCreate()
}
