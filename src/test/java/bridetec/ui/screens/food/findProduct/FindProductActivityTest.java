/*
 * One Robolectric test for the product finder in the mode the meal editor uses. It stores a
 * product locally, searches for part of its name, and picks the first result. It then types a
 * weight and checks that the finder returns the product and that weight to its caller.
 */
package bridetec.ui.screens.food.findProduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.food.FoodEntry;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;
import product2.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class FindProductActivityTest {

    @Test
    public void returnsTheFoundProductWithTheTypedWeight() throws Exception {
        ProductModel quinoa = new ProductModel(false);
        quinoa.setProductName("Quinoa");
        quinoa.setProtein(14);
        quinoa.setKcal(368);
        quinoa.setFavorite(false);
        // Stored straight into the local user products, so the search needs no server.
        Xbb.getInstance().getAppComponent().getProductDatabaseHelper().insertUserProduct(quinoa);

        // The meal editor opens the finder with searchType 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindProductActivity.class).putExtra("searchType", 0);
        FindProductActivity finder = Robolectric.buildActivity(FindProductActivity.class, intent).setup().get();
        ((EditText) finder.findViewById(R.id.global_dialog_add_product_edittext_searchField)).setText("quin");
        RecyclerView list = finder.findViewById(R.id.global_dialog_add_product_recyclerview);
        // Up to 100 rounds of 50 ms of real sleep plus 50 ms of looper time, ending once a result
        // row has been bound.
        for (int i = 0; i < 100 && list.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // "quin" matches only the product inserted above, so the first row found is Quinoa.
        list.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main).performClick();
        ((EditText) finder.findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble)).setText("120");
        finder.findViewById(R.id.btnAdd).performClick();
        // Runs the queued main-thread work so that the result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        FoodEntry product = (FoodEntry) shadowOf(finder).getResultIntent().getSerializableExtra("product");
        assertEquals("Quinoa", product.productName);
        // 120 is the weight typed in before tapping Add.
        assertEquals(120, product.getTotalProductWeight());
    }
}
