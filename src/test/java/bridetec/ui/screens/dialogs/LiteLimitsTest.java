/*
 * Tests where the lite edition stops the user and points to subscriptions. Each test fills a
 * screen up to its limit or tries a subscriber-only action. It then checks one of two forms: a
 * DialogLiteVerLimits activity whose button starts SubscriptionsActivity, or a fragment under the
 * "ImagedDialog" tag, identified by the title dialogTitle reads from its arguments. The cases are
 * a fifth utensil, the add cell after four water presets, adding a product to a drink, adding a
 * server product to my list, and activity energy on the burn bar.
 */
package bridetec.ui.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import app.dish2.Utensil;
import app.storage.UtensilTable;
import bridetec.ui.HomeActivity;
import bridetec.ui.ServerTestKit;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;
import bridetec.ui.screens.food.addWater.AddWaterActivity;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorActivity;
import bridetec.ui.screens.food.create.Utensil.UtensilActivity;
import bridetec.ui.screens.food.findProduct.FindProductActivity;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LiteLimitsTest {

    /** The title of the limit dialog the screen shows (the screens add it under this tag), or null. */
    private static String dialogTitle(FragmentActivity screen) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ImagedDialog");
        // A missing fragment gives null; a fragment under this tag without arguments makes
        // requireArguments throw.
        return dialog == null ? null : dialog.requireArguments().getString("ARG_TITLE");
    }

    @Test
    public void aFifthUtensilShowsTheLimitWhichLeadsToSubscriptions() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This instance is built without running its lifecycle; it only serves as the context for
        // inserting four utensils before the screen under test is created.
        UtensilActivity activity = Robolectric.buildActivity(UtensilActivity.class).get();
        for (int i = 0; i < 4; i++) {
            UtensilTable.insertUtensil(activity, new Utensil("Pan " + i, 500, ""));
        }
        // A second instance is set up only after the four utensils exist, so it loads them on
        // creation.
        activity = Robolectric.buildActivity(UtensilActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // clickMenuItem passes the createUtensil item to the activity's menu handling, as a tap on
        // the toolbar action would.
        shadowOf(activity).clickMenuItem(R.id.createUtensil);
        Intent limit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogLiteVerLimits.class.getName(), limit.getComponent().getClassName());

        // The limit screen is built from the recorded intent so it receives the extras the utensil
        // screen passed.
        DialogLiteVerLimits dialog = Robolectric.buildActivity(DialogLiteVerLimits.class, limit).setup().get();
        dialog.findViewById(R.id.global_dialog_lite_ver_notification_button_activatePro).performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddCellAfterFourWaterPresetsShowsTheLimit() throws Exception {
        // Four presets named "Tea 0" to "Tea 3", each with value 200, are written straight into
        // the userWater table.
        for (int i = 0; i < 4; i++) {
            ContentValues tea = new ContentValues();
            tea.put("userWaterName", "Tea " + i);
            tea.put("userWaterValue", 200);
            Xbb.getInstance().getDataComponent().insertValues("userWater", tea);
        }
        Calendar day = Calendar.getInstance();
        // The screen opens on today's date; month is the zero-based Calendar month.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWaterActivity.class)
                .putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH))
                .putExtra("monthDay", day.get(Calendar.DAY_OF_MONTH));
        AddWaterActivity water = Robolectric.buildActivity(AddWaterActivity.class, intent).setup().get();
        RecyclerView rows = water.findViewById(R.id.recyclerView);
        // Three adapter items means both preset rows and the add cell have loaded.
        DiaryTestKit.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // Rows of two presets, then the add cell: the lite edition keeps four presets.
        rows.scrollToPosition(2);
        // Scrolling and then idling lays out position 2, so its view holder exists for the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(water.getString(R.string.activity_addWater_dialog_limit_title), dialogTitle(water));
        // No activity has started yet, so the limit is shown in place, not by leaving the screen.
        assertNull(shadowOf(water).getNextStartedActivity());
        // The dialog's OK button is what leads on to subscriptions.
        water.getSupportFragmentManager().findFragmentByTag("ImagedDialog").requireView().findViewById(R.id.btnOk).performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(water).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAProductToADrinkIsForSubscribers() {
        WaterEditorActivity editor = Robolectric.buildActivity(WaterEditorActivity.class).setup().get();
        editor.findViewById(R.id.fabAddProduct).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The subscription dialog is checked by its title; the add button starts no activity.
        assertEquals(editor.getString(R.string.activity_waterEditor_dialog_productSubs_title), dialogTitle(editor));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void addingAServerProductToMyListIsAProFunction() throws Exception {
        // Puts product p1 into the server's product data so the global search below finds it for
        // "oats".
        AppServer.data().products.put("p1", JsonParser.parseString(
                "{_id: p1, name: 'Rolled oats', protein: 12, fat: 6, carbs: 60, kCal: 370}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindProductActivity.class).putExtra("searchType", 0);
        FindProductActivity finder = Robolectric.buildActivity(FindProductActivity.class, intent).setup().get();
        ((EditText) finder.findViewById(R.id.global_dialog_add_product_edittext_searchField)).setText("oats");
        // The never-true condition keeps the helper waiting for as long as it allows, letting the
        // screen's startup work settle before the global search is tapped.
        DiaryTestKit.waitFor(() -> false);
        finder.findViewById(R.id.ibFindGlobal).performClick();
        RecyclerView list = finder.findViewById(R.id.global_dialog_add_product_recyclerview);
        // Waits until a result row with its overflow button has been drawn from the server's
        // reply.
        ServerTestKit.waitFor(() -> list.findViewById(R.id.overFlow) != null);

        list.findViewById(R.id.overFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.addToMyProductList);
        // The limit dialog appears after the menu item is handled, so its title is polled until
        // present.
        DiaryTestKit.waitFor(() -> dialogTitle(finder) != null);
        assertEquals(finder.getString(R.string.activity_findProduct_proFunc_addGlobalToMyListAndFavorite_title), dialogTitle(finder));
    }

    @Test
    public void activityEnergyOnTheBurnBarIsForSubscribers() throws Exception {
        DiaryTestKit.cycleToday();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The burn bar is tapped only after its warning icon is no longer visible.
        DiaryTestKit.waitFor(() -> home.findViewById(R.id.ivWarningBurn).getVisibility() != View.VISIBLE);

        home.findViewById(R.id.flBurn).performClick();
        // Idling commits the dialog fragment so dialogTitle can find it under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.dialog_burn_plus_title), dialogTitle(home));
    }
}
