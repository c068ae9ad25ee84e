/*
 * Checks that removing a user product through its row menu and the confirm dialog deletes it from
 * the product database. One product is inserted and the screen is opened. The first row of the
 * products tab's list is then driven through overflow, remove and yes.
 */
package bridetec.ui.screens.food.myProducts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.database2.ProductDatabaseHelper;
import app.ui.myproducts.MyProductFragment;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;
import product2.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class MyProductActivityTest {

    @Test
    public void removesAProductAfterConfirming() {
        // Runs each AsyncTask inline on the calling thread, so its database work finishes before
        // the next step starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ProductDatabaseHelper db = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
        ProductModel bar = new ProductModel(true);
        bar.setProductName("Oat bar");
        db.insertUserProduct(bar);
        MyProductActivity activity = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        // Lets the list bind the inserted product before row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The row's overflow menu of the products tab, then "remove" and the confirm dialog's yes.
        MyProductFragment products = (MyProductFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = products.getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.remove);
        activity.getSupportFragmentManager().findFragmentByTag("AcceptDialog").getView()
                .findViewById(R.id.global_dialog_y_n_button_yes).performClick();
        // Drains the main-thread work that the yes tap posted, before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(db.findUserProducts(new ArrayList<>(), false).isEmpty());
    }
}
