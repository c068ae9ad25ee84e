/*
 * Lets the user choose the folder path that AppPreferences stores as the Antro photo folder.
 * onCreate shows the stored path, or a default description when it is empty, and wires the path
 * row to openPathPicker. openPathPicker starts GetFilePathActivity with the current path under
 * request code 0. onActivityResult stores the returned path, or an empty string when none came
 * back, updates the label and logs which case happened. initTypefaces sets the fonts and scales
 * the text sizes of the two labels.
 */
package bridetec.ui.screens.preferences;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.util.GetFilePathActivity;

public class AntroPref extends BaseActivity {

    private final int mode = 0;

    private TextView pathDescription;

    private void initTypefaces() {
        AppTypefaces.getTypeface(this.getApplicationContext(), "pt_sans_narrow_regular.ttf");
        AppTypefaces.getTypeface(this.getApplicationContext(), "pt_sans_narrow_bold.ttf");

        int iterator;

        float customFontSize = 0;

        int[] regularElements = {R.id.preferences_activity_antro_textview_setPath_description};

        int[] boldElements = {R.id.preferences_activity_antro_textview_setPath_title};

        // The same factor is applied to each label's current pixel size, so a 16 px label with a
        // factor of 1.25 becomes 20 px. Running this a second time would scale the already scaled
        // size again.
        float fontScale = AppUtils.getFontScale(this.getApplicationContext());

        for (iterator = 0; iterator < regularElements.length; iterator++) {
            TextView text = this.findViewById(regularElements[iterator]);
            Typeface tf = FontLoader.getTypeface(this, "Roboto-Regular.ttf");
            text.setTypeface(tf);
            customFontSize = text.getTextSize() * fontScale;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, customFontSize);
        }

        // The bold pass gives the title Roboto-Medium.
        for (iterator = 0; iterator < boldElements.length; iterator++) {
            TextView text = this.findViewById(boldElements[iterator]);
            Typeface tf = FontLoader.getTypeface(this, "Roboto-Medium.ttf");
            text.setTypeface(tf);
            customFontSize = text.getTextSize() * fontScale;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, customFontSize);
        }
    }

    private void openPathPicker() {
        Intent iPathPickerActivity = new Intent(this.getApplicationContext(), GetFilePathActivity.class);
        iPathPickerActivity.putExtra("path", AppPreferences.getAntroPhotoFolderPath(this.getApplicationContext()));
        // Request code 0 is the code that onActivityResult checks for.
        this.startActivityForResult(iPathPickerActivity, 0);
    }


    View.OnClickListener pathClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the path row is given this listener, and any other view id is ignored.
            switch (v.getId()) {
                case R.id.preferences_activity_antro_linearlayout_setPath:
                    openPathPicker();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0) {
            String path = data.getStringExtra("path");
            // A non-empty path is saved and shown, and a toast confirms it. An empty or missing
            // path resets the preference to an empty string, which onCreate later displays as the
            // default description.
            if (path != null && path.length() > 0) {
                // сохран€ем путь в настройке  
                AppPreferences.setAntroPhotoFolderPath(getApplicationContext(), path);

                pathDescription.setText(path);

                Toast.makeText(this.getApplicationContext(), R.string.global_save_successfully, Toast.LENGTH_SHORT).show();
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ANTRO_PHOTO_PATH_CUSTOM);
            } else {
                // сохран€ем путь в настройке  
                AppPreferences.setAntroPhotoFolderPath(getApplicationContext(), "");

                pathDescription.setText(getString(R.string.preferences_activity_antro_textview_setPath_description));
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ANTRO_PHOTO_PATH_DEFAULT);
            } // if  

        } // if  
    } // onActivityResult  


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_activity_antro);
        setupToolbarWithSubtitle(getString(R.string.preferences_activity_title), getString(R.string.preferences_activity_antro_title));


        LinearLayout ll_setPath = findViewById(R.id.preferences_activity_antro_linearlayout_setPath);
        ll_setPath.setOnClickListener(pathClickListener);


        String path = AppPreferences.getAntroPhotoFolderPath(this.getApplicationContext());
        // Only an empty stored value matches here. The preference itself is left unchanged; only
        // the label shows the default description.
        if (path.length() <= 0) {
            path = getString(R.string.preferences_activity_antro_textview_setPath_description);
        } // if  

        // The field is set here so that onActivityResult, which runs only after onCreate, can
        // update the label.
        pathDescription = findViewById(R.id.preferences_activity_antro_textview_setPath_description);
        pathDescription.setText(path);

        // This call has to come after setContentView, because it looks up the labels by id in the
        // inflated layout.
        initTypefaces();
    }

    @Override
    protected void onPause() {
        // анимирование закрыти€ активити  
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
}
