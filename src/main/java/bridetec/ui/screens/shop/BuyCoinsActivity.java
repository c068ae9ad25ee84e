/*
 * Shows a list of coin products fetched from BillingManager and starts a purchase when one is
 * tapped. onCreate injects the billing manager and then asks it for coin SKUs. That callback
 * switches to the UI thread, where showItems fills two parallel lists and binds the ListView. A
 * tap hands the SKU at the same position to the purchase flow. The result callback refreshes the
 * stored coin balance and shows a toast when coins were added. The billing callbacks return Unit
 * so they fit the Kotlin function types the billing calls take.
 */
package bridetec.ui.screens.shop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.coin.CoinModel;
import app.common2.AppPreferences;
import app.core.BillingManager;
import kotlin.Unit;
import app.shop.CoinsAdapter;

import com.android.billingclient.api.SkuDetails;
import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.List;

import bridetec.ui.Xbb;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BuyCoinsActivity extends BaseActivity {

    /**
     * Package-private so BuyCoinsActivityInjector in the same package can assign it; it must be
     * set before onCreate calls queryCoinSkus.
     */
    BillingManager billing;

    /**
     * items and skuDetails are index-aligned: entry i of items is the display model for entry i of
     * skuDetails, which is how a tapped row is mapped back to its SKU.
     */
    private final ArrayList<CoinModel> items = new ArrayList<>();
    private final ArrayList<SkuDetails> skuDetails = new ArrayList<>();

    /**
     * Clears both lists before refilling them, so a repeated SKU callback rebuilds the list
     * instead of appending to it.
     */
    private void showItems(ArrayList<SkuDetails> sd) {
        skuDetails.clear();
        skuDetails.addAll(sd);

        items.clear();
        for (SkuDetails details : skuDetails) {
            // Parses the SKU's raw JSON only to look for an extra name field.
            JsonObject rm = JsonParser.parseString(details.getOriginalJson()).getAsJsonObject();

            // Uses the "name" value when rm has one, otherwise falls back to details.getTitle().
            String name = rm.has("name") ? rm.get("name").getAsString() : details.getTitle();
            String price = details.getPrice();
            // Drops a zero-cents suffix, so "4,00 €" becomes "4 €", while "4,50 €" or "4.00 €"
            // stay unchanged.
            String formattedPrice = price.replace(",00", "");

            items.add(new CoinModel(name, formattedPrice));
        }

        // Hides the loading overlay once the product rows are ready.
        findViewById(R.id.clLoading).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.buy_coins_activity_listview);
        CoinsAdapter adapter = new CoinsAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClicked);

        refreshBalance();
    }

    /**
     * A coin count of zero or less skips the refresh and the toast, but the progress dialog is
     * still hidden.
     */
    private void onPurchased(int coins) {
        if (coins > 0) {
            refreshBalance();

            // For 100 coins this gives "<part one> 100 <part two>".
            String message = getString(R.string.buyCoinsActivity_toast_addedCoinsPartOne) + " " + coins + " " + getString(R.string.buyCoinsActivity_toast_addedCoinsPartTwo);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        hideProgressDialog();
    }

    /**
     * When processed is false, onPurchased is skipped, so neither the balance refresh nor
     * hideProgressDialog runs from here. showContent runs in both cases.
     */
    private Unit onPurchaseResult(Boolean processed, Integer coins) {
        if (processed) {
            onPurchased(coins);
        }
        showContent();
        return Unit.INSTANCE;
    }

    /**
     * The position indexes skuDetails directly, so the adapter has to show items in the same order
     * they were added.
     */
    private void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        hideDialog();
        billing.launchSubscriptionPurchase(this, skuDetails.get(position), this::onPurchaseResult);
    }

    private void showSkus(List<? extends SkuDetails> skus) {
        showItems(new ArrayList<>(skus));
    }

    /**
     * The billing manager may call this off the main thread, so building the list is posted with
     * runOnUiThread.
     */
    private Unit onSkusReceived(List<? extends SkuDetails> skus) {
        runOnUiThread(() -> showSkus(skus));
        return Unit.INSTANCE;
    }


    private void updateBalance() {
        // Shows the coin count kept in AppPreferences as plain text.
        String balance = "" + AppPreferences.getCoins(this);
        ((TextView) findViewById(R.id.buy_coins_activity_textview_balance)).setText(balance);
    }

    private void refreshBalance() {
        // Wrapped in runOnUiThread so billing callbacks can call it; on the main thread it runs
        // immediately.
        runOnUiThread(this::updateBalance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that billing is set before anything in this method uses it.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_coins_activity);

        // Sizes the window to its content instead of filling the screen.
        getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Starts the asynchronous SKU query; the loading overlay stays visible until showItems
        // runs.
        billing.queryCoinSkus(this::onSkusReceived);
    }
}
