package bridetec.ui.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.dish2.Utensil;
import app.storage.UtensilTable;
import bridetec.ui.screens.food.create.Utensil.UtensilActivity;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

@RunWith(RobolectricTestRunner.class)
public class LiteLimitsTest {

    @Test
    public void aFifthUtensilShowsTheLimitWhichLeadsToSubscriptions() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UtensilActivity activity = Robolectric.buildActivity(UtensilActivity.class).get();
        for (int i = 0; i < 4; i++) {
            UtensilTable.insertUtensil(activity, new Utensil("Pan " + i, 500, ""));
        }
        activity = Robolectric.buildActivity(UtensilActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.createUtensil);
        Intent limit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogLiteVerLimits.class.getName(), limit.getComponent().getClassName());

        DialogLiteVerLimits dialog = Robolectric.buildActivity(DialogLiteVerLimits.class, limit).setup().get();
        dialog.findViewById(R.id.global_dialog_lite_ver_notification_button_activatePro).performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }
}
