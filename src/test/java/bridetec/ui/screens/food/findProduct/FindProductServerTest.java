/*
 * Robolectric tests of the product finder and the barcode-match screen against the in-process
 * AppServer. productOnServer uploads a product and then clears the local user products, so only
 * the server can supply it. finder opens the finder in meal-editor mode, shows looks for text in
 * its result list, and scan feeds in a barcode as the scanner's result. The tests cover global
 * search, barcode lookup, matching an unknown barcode to a server product, repeating a search on
 * resume, and sending a product report.
 */
package bridetec.ui.screens.food.findProduct;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import app.database2.ProductDatabaseHelper;
import app.product.message.AddNewProductMessage;
import bridetec.ui.ServerTestKit;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;
import bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.MatchBarCodeToTheProductActivity;
import product2.ProductModel;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FindProductServerTest {

    /** A product another user made: sent to the server the way the create-product screen sends it, then gone here. */
    private static void productOnServer(String name, String barCode) throws Exception {
        ProductDatabaseHelper products = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
        ProductModel product = new ProductModel(false);
        product.setProductName(name);
        product.setProductBarCode(barCode);
        product.setProtein(13);
        product.setKcal(340);
        products.insertUserProduct(product);
        // Counting before the upload lets the wait detect this product even when the server
        // already holds others.
        int before = AppServer.data().products.size();
        new AddNewProductMessage(product).saveAsync();
        ServerTestKit.waitFor(() -> AppServer.data().products.size() > before);
        // Cleared after the upload, so any later result must come from the server.
        products.deleteAllUserProducts();
    }

    private static FindProductActivity finder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindProductActivity.class).putExtra("searchType", 0);
        return Robolectric.buildActivity(FindProductActivity.class, intent).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Looks only inside the result list, so text elsewhere on the screen, such as the search
        // field, does not count.
        activity.findViewById(R.id.global_dialog_add_product_recyclerview).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void globalSearchShowsServerProduct() throws Exception {
        productOnServer("Buckwheat groats", "");
        FindProductActivity finder = finder();
        ((EditText) finder.findViewById(R.id.global_dialog_add_product_edittext_searchField)).setText("buckwheat");
        // The condition is never true, so the call does not end early and spends its whole wait.
        DiaryTestKit.waitFor(() -> false); // the typed text is searched here first
        // This button sends the typed text to the server search.
        finder.findViewById(R.id.ibFindGlobal).performClick();
        ServerTestKit.waitFor(() -> shows(finder, "Buckwheat groats"));

        assertTrue(shows(finder, "Buckwheat groats"));
    }

    @Test
    public void scannedBarCodeShowsServerProduct() throws Exception {
        // The barcode is stored with the product, so a lookup by that code can find it.
        productOnServer("Rye bread", "4600000000017");
        FindProductActivity finder = finder();
        scan(finder, "4600000000017");
        ServerTestKit.waitFor(() -> shows(finder, "Rye bread"));

        assertTrue(shows(finder, "Rye bread"));
    }

    @Test
    public void unknownScannedBarCodeMatchedToServerProduct() throws Exception {
        // This product has no barcode, so the code scanned below matches nothing at first.
        productOnServer("Oat flakes", "");
        FindProductActivity finder = finder();
        scan(finder, "4600000000024");
        // The match button shows up only once the lookup has come back empty.
        ServerTestKit.waitFor(() -> finder.findViewById(R.id.btnMatchBarCode) != null);
        finder.findViewById(R.id.btnMatchBarCode).performClick();

        // Built from the intent the finder started, so the match screen gets the scanned code.
        MatchBarCodeToTheProductActivity match = Robolectric.buildActivity(MatchBarCodeToTheProductActivity.class,
                shadowOf(finder).getNextStartedActivity()).setup().get();
        ((EditText) match.findViewById(R.id.tietSearch)).setText("oat flakes");
        match.findViewById(R.id.ibSearch).performClick();
        ServerTestKit.waitFor(() -> match.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main) != null);
        match.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main).performClick();
        // The match screen is expected to finish once a product has been chosen.
        ServerTestKit.waitFor(match::isFinishing);

        // Passes only if the server now pairs "Oat flakes" with the code that was scanned.
        assertTrue(AppServer.data().products.values().stream().anyMatch(p ->
                p.get("name").getAsString().equals("Oat flakes") && p.get("barCode").getAsString().equals("4600000000024")));
    }

    @Test
    public void resumedMatchScreenRepeatsSearchFromFirstPage() throws Exception {
        productOnServer("Corn flakes", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchBarCodeToTheProductActivity.class)
                .putExtra("EXTRA_BARCODE", "4600000000031");
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<MatchBarCodeToTheProductActivity> controller = Robolectric.buildActivity(MatchBarCodeToTheProductActivity.class, intent).setup();
        MatchBarCodeToTheProductActivity match = controller.get();
        ((EditText) match.findViewById(R.id.tietSearch)).setText("corn flakes");
        match.findViewById(R.id.ibSearch).performClick();
        ServerTestKit.waitFor(() -> match.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main) != null);
        // The pause and resume should make the screen send its search again.
        controller.pause().resume();
        // Two FindProductByName messages means the first search plus the repeat.
        ServerTestKit.waitFor(() -> AppServer.data().received.stream().filter(m -> m.get("type").getAsString().equals("FindProductByName")).count() == 2);

        JsonObject repeated = AppServer.data().received.stream().filter(m -> m.get("type").getAsString().equals("FindProductByName"))
                .reduce((first, second) -> second).get();
        // A "load" of 0 means the repeat asks for the first page again.
        assertEquals(0, repeated.getAsJsonObject("data").get("load").getAsInt());
    }

    @Test
    public void reportOfCatalogueProductReachesServer() throws Exception {
        // The start screen copies the bundled catalogue in.
        Xbb.getInstance().getAppComponent().getProductDatabaseHelper().createDataBase();
        FindProductActivity finder = finder();
        ((EditText) finder.findViewById(R.id.global_dialog_add_product_edittext_searchField)).setText("banana");
        RecyclerView list = finder.findViewById(R.id.global_dialog_add_product_recyclerview);
        // The same 100 × 50 ms polling, until a row's overflow button has been bound.
        for (int i = 0; i < 100 && list.findViewById(R.id.overFlow) == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.findViewById(R.id.overFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.report);
        shadowOf(getMainLooper()).idle();
        DialogFragment reasons = (DialogFragment) finder.getSupportFragmentManager().findFragmentByTag("ProductReportDialog");
        RecyclerView options = reasons.requireView().findViewById(R.id.recyclerView);
        // Picks the second reason row in the report dialog.
        options.getChildAt(1).performClick();
        ServerTestKit.waitFor(() -> !AppServer.data().productReports.isEmpty());

        assertEquals(1, AppServer.data().productReports.size());
    }

    /** The scanner screen the finder opens returns the code. */
    private static void scan(FindProductActivity finder, String code) throws InterruptedException {
        // Granted before the tap so that the scanner can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        finder.findViewById(R.id.ibBarCode).performClick();
        // Lets real time pass before idling the main looper, so the tap's work has been queued
        // when idle runs.
        Thread.sleep(400);
        shadowOf(getMainLooper()).idle();
        // receiveResult is given the intent that was actually started, and the code goes in under
        // "EXTRA_BAR_CODE".
        Intent scan = shadowOf(finder).getNextStartedActivity();
        shadowOf(finder).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("EXTRA_BAR_CODE", code));
    }
}
