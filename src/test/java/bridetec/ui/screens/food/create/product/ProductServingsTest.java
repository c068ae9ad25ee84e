/*
 * One Robolectric test: a product with a named serving is put on the in-process server through the
 * same message the editor sends. The test then opens the product editor for that name and checks
 * that the serving picker lists the serving. Each server round trip and each dialog appearance is
 * awaited with ServerTestKit.waitFor rather than a fixed wait.
 */
package bridetec.ui.screens.food.create.product;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.product.message.AddNewProductMessage;
import bridetec.ui.ServerTestKit;
import product2.ProductModel;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ProductServingsTest {

    @Test
    public void servingPickerOffersServingsKnownToServer() throws Exception {
        // Another user's product of that name, with a serving, as the product editor sends it.
        ProductModel muesli = new ProductModel(false);
        muesli.setProductName("Muesli");
        // One serving, "Bowl", weighing 60, in the JSON shape the server stores alongside the
        // product.
        muesli.setExtraJson("{\"serving\":[{\"name\":\"Bowl\",\"weight\":60}]}");
        new AddNewProductMessage(muesli).saveAsync();
        // The save runs asynchronously, so the test waits until the server holds a product named
        // "Muesli".
        ServerTestKit.waitFor(() -> AppServer.data().products.values().stream().anyMatch(p -> p.get("name").getAsString().equals("Muesli")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductEditorActivity.class).putExtra("productName", "Muesli");
        ProductEditorActivity editor = Robolectric.buildActivity(ProductEditorActivity.class, intent).setup().get();
        editor.findViewById(R.id.fabAddServing).performClick();
        ServerTestKit.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("SelectServingDialog") != null);
        View picker = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SelectServingDialog")).requireView();
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText appends to rows, and the polling ends on the first round that finds
        // any match.
        ServerTestKit.waitFor(() -> {
            picker.findViewsWithText(rows, "Bowl", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });

        assertTrue(!rows.isEmpty());
    }
}
