/*
 * Seeds training data through TrainingSeed.training(), then opens the comment dialog with the
 * extras for plan 1, comment code 0 and no training or exercise. Tapping add starts an input
 * screen; the test returns "Heavy week" as its result and waits for the list to show one row. It
 * then checks the row's text and that the database holds one comment for the same four keys.
 */
package bridetec.ui.screens.dialogs;

import static app.training.TrainingSeed.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.bridetec.lite.R;


@RunWith(RobolectricTestRunner.class)
public class DialogCommentTest {

    @Test
    public void addsACommentToAPlan() {
        training();
        // the extras the plans screen passes from a plan's "comment" menu item
        Intent intent = new Intent().putExtra("commentCode", 0).putExtra("trainingPlanID", 1)
                .putExtra("title", "Strength").putExtra("trainingID", -1).putExtra("exerciseID", -1);
        DialogComment dialog = Robolectric.buildActivity(DialogComment.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(dialog);
        ListView list = dialog.findViewById(R.id.global_dialog_comment_listview);

        dialog.findViewById(R.id.global_dialog_comment_imagebutton_addComment).performClick();
        // getNextStartedActivityForResult holds both the intent and its request code; handing that
        // intent to receiveResult routes the result under the matching code.
        Intent add = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("measureName", "Heavy week"));
        // The list fills after the result is handled, so the row count is polled, not read at
        // once.
        waitFor(() -> list.getChildCount() == 1);

        assertTrue(shows(list, "Heavy week"));
        // The keys 0, 1, -1, -1 match the commentCode, trainingPlanID, trainingID and exerciseID
        // extras passed above.
        assertEquals(1, db().getComments(0, 1, -1, -1).size());
    }
}
