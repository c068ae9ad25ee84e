/*
 * Opens Settings from the Home drawer and picks a font and a font size through their dialog
 * screens. It then checks the values saved in the preferences file and the labels the settings
 * rows show. The helper pick plays the user's round trip: tap the row, run the dialog screen,
 * choose an option and return its result to Home.
 */
package app.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;

import bridetec.ui.HomeActivity;
import bridetec.ui.navigationDrawer.NavigationFragment;
import bridetec.ui.screens.dialogs.DialogFont;
import bridetec.ui.screens.dialogs.DialogFontSize;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    @Test
    public void fontAndFontSizePickedInTheirDialogsAreSaved() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigationFragment) ((NavigationFragment) f).selectItem(4); // drawer "Settings"
        }
        // Running the main looper lets the fragment switch finish, so the settings rows exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.findViewById(R.id.flFragmentContainer);

        pick(home, root, R.id.preferences_activity_linearlayout_font, DialogFont.class, R.id.global_dialog_font_textview_font_serif);
        pick(home, root, R.id.preferences_activity_linearlayout_font_size, DialogFontSize.class, R.id.global_dialog_font_size_textview_65);

        // Mode 0 is MODE_PRIVATE; the checks read the "preferences" file that the picks are
        // expected to write to.
        SharedPreferences prefs = home.getSharedPreferences("preferences", 0);
        assertEquals(1, prefs.getInt("appFontNumber", -1));
        assertEquals(5, prefs.getInt("appFontSize", -1));
        assertEquals(home.getString(R.string.global_dialog_font_textview_font_serif),
                ((TextView) root.findViewById(R.id.preferences_activity_textview_category_font_description_font)).getText().toString());
        // The size row shows the picked option as a percentage.
        assertEquals("65%", ((TextView) root.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).getText().toString());
    }

    /** Taps the settings row, then the option in the dialog it opens, and hands the dialog's result back. */
    private static void pick(HomeActivity home, View root, int row, Class<? extends Activity> dialogClass, int option) {
        root.findViewById(row).performClick();
        // The same request intent is later handed to receiveResult, which matches the result to
        // this pending request.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(dialogClass, request).setup().get();
        dialog.findViewById(option).performClick();
        // Whatever result code and data the dialog set on itself are passed on unchanged.
        shadowOf(home).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }
}
