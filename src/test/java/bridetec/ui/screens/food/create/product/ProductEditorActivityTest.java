/*
 * Robolectric tests for the product editor, built on three helpers: openEditor starts it with a
 * name and four typed nutrients, save clicks save at most twice and then pumps the main looper
 * until the activity finishes, and addNewServing drives the serving picker dialog through its
 * first row. The tests cover the serving list after a removal, a barcode returned from the scanner
 * screen, and uploads to the in-process server. The server tests sign in through
 * ProfileActivityTest first, so that saved products belong to an account the test can look up.
 */
package bridetec.ui.screens.food.create.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database2.ProductDatabaseHelper;
import app.products.ProductItem;
import bridetec.ui.ServerTestKit;
import bridetec.ui.Xbb;
import bridetec.ui.screens.other.BarCodeScanner;
import bridetec.ui.screens.profile.ProfileActivity;
import bridetec.ui.screens.profile.ProfileActivityTest;
import server.AppServer;
import server.ServerData;

@RunWith(RobolectricTestRunner.class)
public class ProductEditorActivityTest {

    /** The editor as the finder's "create product" row opens it with the searched name, nutrients typed in. */
    private static ProductEditorActivity openEditor(String name) {
        // The "productName" extra is the name the editor opens with, and each test later searches
        // for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductEditorActivity.class).putExtra("productName", name);
        ProductEditorActivity editor = Robolectric.buildActivity(ProductEditorActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.teitProt)).setText("10");
        ((EditText) editor.findViewById(R.id.teitFat)).setText("15");
        ((EditText) editor.findViewById(R.id.teitCarbs)).setText("60");
        ((EditText) editor.findViewById(R.id.teitKCal)).setText("435");
        return editor;
    }

    /** The first save asks to confirm a product without brand or servings, the second saves. */
    private static void save(ProductEditorActivity editor) throws InterruptedException {
        // Each round sleeps 50 ms of real time so that background threads can move, then advances
        // the main looper by 50 ms so that delayed posts run. The loop stops as soon as the
        // activity is finishing, or after 100 rounds, which is about 5 s. Only rounds 0 and 1
        // click, which covers the confirmation step.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            if (i < 2) editor.findViewById(R.id.activity_createproduct_button_save).performClick();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps "add serving" and, in the serving picker, its "new serving" row. */
    private static void addNewServing(ProductEditorActivity editor) throws InterruptedException {
        editor.findViewById(R.id.fabAddServing).performClick();
        // The dialog is added asynchronously, so its tag is polled before the fragment is cast.
        ServerTestKit.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("SelectServingDialog") != null);
        RecyclerView rows = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SelectServingDialog"))
                .requireView().findViewById(R.id.recyclerView);
        // Row 0 is the "new serving" row, and it can only be clicked once the list has bound a
        // view holder for it.
        ServerTestKit.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waiting for the dismissal matters: otherwise the next call could find this old dialog by
        // its tag.
        ServerTestKit.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("SelectServingDialog") == null);
    }

    @Test
    public void aNewServingCanBeAddedAfterAnEarlierOneIsRemoved() throws Exception {
        ProductEditorActivity editor = openEditor("Granola");
        LinearLayout servings = editor.findViewById(R.id.llServingContainer);
        addNewServing(editor);
        addNewServing(editor);
        // Removes the first of the two servings, which leaves one.
        servings.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        addNewServing(editor);

        // Two added, one removed, then one more added, gives 2 rows.
        assertEquals(2, servings.getChildCount());
    }

    @Test
    public void savesANewProductWithATypedBarCode() throws Exception {
        // Granted before the barcode tap, which is expected to open the scanner screen for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProductEditorActivity editor = openEditor("Granola");

        // The barcode comes from the scanner screen, typed in by hand.
        editor.findViewById(R.id.flBarCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(editor).getNextStartedActivityForResult();
        // Robolectric does not start the activity on its own, so the scanner is built here from
        // the captured intent.
        BarCodeScanner scanner = Robolectric.buildActivity(BarCodeScanner.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.tietBarCode)).setText("4006381333931");
        scanner.findViewById(R.id.ibDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes the scanner's own result code and data back to the editor, as if the scanner had
        // returned.
        shadowOf(editor).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        save(editor);

        // Exactly one row is expected under this name, so a second copy from the double save click
        // would fail the test.
        ArrayList<ProductItem> saved = Xbb.getInstance().getAppComponent().getProductDatabaseHelper().findProductsByName("Granola", "");
        assertEquals(1, saved.size());
        assertEquals("4006381333931", saved.get(0).getBarCode());
        // 60 is the carbs value typed in openEditor.
        assertEquals(60.0, saved.get(0).carbs, 0.01);
    }

    @Test
    public void twoNewProductsBothReachTheServer() throws Exception {
        // Signs in through the profile screen so that the saved products upload under this
        // account.
        ProfileActivity profile = ProfileActivityTest.signedIn("maker@example.com");
        // Closes the dialog the profile screen shows after sign-in by pressing its cancel button.
        ProfileActivityTest.tap(profile, "ImagedDialog", R.id.btnCancel);
        save(openEditor("Granola"));
        save(openEditor("Muesli"));

        ServerData.Account account = AppServer.data().accounts.get("maker@example.com");
        // Uploads happen in the background, so the test waits until both ids have reached the
        // account.
        ServerTestKit.waitFor(() -> account.productIds.size() == 2);
        assertEquals(2, account.productIds.size());
    }

    @Test
    public void aNewProductKeepsTheIdTheServerGaveIt() throws Exception {
        ProfileActivity profile = ProfileActivityTest.signedIn("keeper@example.com");
        ProfileActivityTest.tap(profile, "ImagedDialog", R.id.btnCancel);
        save(openEditor("Granola"));

        ServerData.Account account = AppServer.data().accounts.get("keeper@example.com");
        ProductDatabaseHelper products = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
        // The backend id is written into the local row after the server answers, so the test polls
        // until it is no longer empty.
        ServerTestKit.waitFor(() -> !products.findProductsByName("Granola", "").get(0).getBackendId().isEmpty());
        // The list equality means the account holds exactly one id, and it is the one stored
        // locally.
        assertEquals(account.productIds, List.of(products.findProductsByName("Granola", "").get(0).getBackendId()));
    }
}
