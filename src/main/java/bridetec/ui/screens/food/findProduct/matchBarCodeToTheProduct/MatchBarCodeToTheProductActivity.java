/*
 * Screen for linking a scanned barcode to a product found by name on the server. The injected
 * presenter drives it: on each resume the activity hands over its intent and the search field's
 * editor-action stream. Searches start from the search button or the keyboard's search action. The
 * presenter then fills the list through setProductList and updateList. It can also ask the
 * activity to open the dish or product editor screens, passing along the current search name and
 * barcode.
 */
package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.SimpleBaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridetec.lite.R;

import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;

import product.ProductView;

import products.ProductsAdapter;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.create.dish.CreateDish;
import bridetec.ui.screens.food.create.product.ProductEditorActivity;

/**
 * Поиск продукта по наименованию на сервере для привязки отсканированного штрихкода.
 * <p>
 * Содержит элементы выбора.
 */
public class MatchBarCodeToTheProductActivity extends SimpleBaseActivity implements ProductView {
    /**
     * Filled by the app component in onCreate; package-visible so that injection code in this
     * package can assign it.
     */
    MatchBarCodeToTheProductPresenter presenter;
    @BindView(R.id.tietSearch)
    AppCompatEditText tietSearch;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ProductsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first: the method reference presenter::onItemClick below evaluates
        // presenter and would throw on a null field.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_barcode_tothe_product);

        setupToolbar(getString(R.string.activity_match_barcode_tothe_product_title));

        // The adapter starts without items; the presenter supplies its list later through
        // setProductList, and every row click goes to presenter.onItemClick.
        adapter = new ProductsAdapter(null, presenter::onItemClick, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter re-reads the intent each time and replaces its
        // earlier editor-action subscription.
        presenter.bindView(this, getIntent(), RxTextView.editorActionEvents(tietSearch));
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setProductList(ArrayList productList) {
        // The presenter passes its own item list once and afterwards changes that list in place.
        adapter.setItems(productList);
    }

    @Override
    public void updateList() {
        // Passes no new data and only makes the adapter redraw what it already holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void createDish(String name) {
        Intent intent = new Intent(this, CreateDish.class);
        // An empty name adds no extra; name must be non-null or length() throws.
        if (name.length() > 0) {
            intent.putExtra("dishName", name);
        }
        startActivity(intent);
    }

    @Override
    public void createProduct(String name, String barCode) {
        Intent intent = new Intent(this, ProductEditorActivity.class);
        // Each extra is added only when non-empty, so an empty search name or barcode opens the
        // editor without it.
        if (name.length() > 0) {
            intent.putExtra("productName", name);
        }
        if (barCode.length() > 0) {
            intent.putExtra("EXTRA_PRODUCT_BAR_CODE", barCode);
        }
        startActivity(intent);
    }

    @Override
    @OnClick(R.id.ibSearch)
    public void onSearchClick() {
        // Sends the raw field text; the presenter itself skips names shorter than three characters
        // after trimming, and skips any search made while an earlier one is still running.
        presenter.searchProductByName(tietSearch.getText().toString());
    }
}
