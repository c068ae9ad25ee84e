/*
 * Runs the find-product screen by keeping one mixed list of rows that the view renders: product
 * rows plus helper rows such as hints, buttons and error titles. The list is rebuilt from local
 * database searches, from backend searches by name or barcode, and from the user's favorites.
 * bindView must run first, because it wires debounced text input to local search and editor
 * actions to the backend name search, and it loads favorites. Backend results are added to
 * loadedProducts and flagged selected when they match a favorite. Selecting a product row opens a
 * weight panel whose unit lists feed onQuickAddWeight, which returns a FoodEntry to the view.
 */
package bridetec.ui.screens.food.findProduct;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.NumberParser;

import app.core.DisplayPreferences;
import app.core.PreferencesHelper;
import app.core.ProductRepository;

import app.database2.ProductDatabaseHelper;

import app.food.FoodEntry;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;

import app.model.food.ListItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import list.item.ButtonItem;
import list.item.DividerItem;
import list.item.EmptyItem;
import list.item.FooterItem;
import list.item.HelpTextItem;
import list.item.LabelItem;
import list.item.ProgressItem;
import list.item.SectionItem;
import list.item.SpacerItem;
import list.item.TitleItem;

import food.measure.GlassMeasure;
import food.measure.GramMeasure;
import food.measure.LargeSpoonMeasure;
import food.measure.LargeSpoonSlideMeasure;
import food.measure.TeaSpoonMeasure;
import food.measure.TeaSpoonSlideMeasure;

import measurement.Quantity;

import app.product.message.AddNewProductMessage;
import app.product.message.FindProductByBarCodeMessage;
import app.product.message.FindProductByNameMessage;
import message.ProductDetailsMessage;
import app.product.message.ProductReportMessage;

import product2.ProductModel;

import moxy.InjectViewState;

import app.products.MenuActionListener;
import app.products.ProductItem;

import app.products.ReportSource;

import search.AlternateSearchMode;
import search.DefaultSearchMode;

import app.nutrition.serving.DefaultServingWeight;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import bridetec.main.exceptions.NeedUpdateApplicationException;
import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

@InjectViewState
public class FindProductPresenter extends BasePresenter<FindProductView> implements MenuActionListener {
    /**
     * Weight units in the order the constructor adds them; index 0 (grams) is the unit resetUnit
     * falls back to.
     */
    private final ArrayList<Quantity> unitTypes = new ArrayList<>();
    /**
     * Starts with DefaultServingWeight; toggleSelection rebuilds it on every tap, appending the
     * selected product's SERVING units.
     */
    private final ArrayList<Quantity> servingUnits = new ArrayList<>();
    /**
     * COUNT units of the selected product; it stays empty while nothing is selected, so
     * updateButtons hides the count category.
     */
    private final ArrayList<Quantity> countUnits = new ArrayList<>();
    /**
     * Order matters: reportProduct resolves the index chosen in the report dialog against this
     * list, and the same list is what showReportProductDialog receives.
     */
    private final ArrayList<ReportSource> reportTypes;
    /**
     * Last name query. searchByBarCode clears it and searchLocal clears barCode, so after either
     * call only that search's key is set.
     */
    private String productName = "";
    private String barCode = "";
    /**
     * Index into items of the selected product row, or -1 for none; remove shifts it down when an
     * earlier row is deleted.
     */
    private int selectedPosition = -1;
    /**
     * Read from the intent extra "searchType" (default 0). A value of 0 loads favorites on bind; a
     * value of 1 switches local search to AlternateSearchMode.
     */
    private int searchType;
    /**
     * Rows passed to the view through setProductList; each mutation here is followed by
     * updateList, itemChanged or itemRemoved so the view redraws.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Backend results gathered across repeated name searches; its size goes with each new name
     * request. searchLocal and searchByBarCode clear it.
     */
    private final ArrayList<ProductItem> loadedProducts = new ArrayList<>();
    /**
     * Subscriptions for searches and favorite loads, disposed only in onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables6 = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Subscriptions to the view's input observables; bindView clears it first so rebinding never
     * leaves duplicate listeners.
     */
    private final io.reactivex.disposables.CompositeDisposable viewDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set just before the barcode scanner starts, so the next bindView skips reloading favorites
     * and the hint; bindView resets it afterwards.
     */
    private boolean suppressReload = false;
    /**
     * Current backend search, used by both search entry points to refuse a new request while one
     * is running.
     */
    private io.reactivex.disposables.Disposable searchDisposable;
    /**
     * Unit used to interpret the typed weight in onQuickAddWeight; setUnit is the only place it
     * changes after construction.
     */
    private Quantity currentUnit;

    @Inject
    ProductDatabaseHelper productStorage;
    @Inject
    DisplayPreferences connectivity;
    @Inject
    PreferencesHelper preferences;
    @Inject
    ProductRepository productRepository;

    FindProductPresenter() {
        super();
        // Fills the @Inject fields, which bindView and all the searches depend on.
        Xbb.getInstance().getAppComponent().inject(this);
        // Grams is stored both as the current unit and as unitTypes[0], the value resetUnit
        // returns to.
        currentUnit = new GramMeasure();
        unitTypes.add(currentUnit);
        unitTypes.add(new TeaSpoonMeasure());
        unitTypes.add(new TeaSpoonSlideMeasure());
        unitTypes.add(new LargeSpoonMeasure());
        unitTypes.add(new LargeSpoonSlideMeasure());
        unitTypes.add(new GlassMeasure());

        servingUnits.add(new DefaultServingWeight());

        this.reportTypes = new ArrayList<>();
        reportTypes.add(ReportSource.NAME);
        reportTypes.add(ReportSource.PFC);
        reportTypes.add(ReportSource.DUPLICATE);

        EventUtil.EventAction.FindProductOpen.log();
    }

    /**
     * Flags each new product selected if any favorite matches it, either by a non-empty equal
     * barcode or by equal name plus equal search key. The new products are then appended to
     * loadedProducts and items is rebuilt with one trailing row. Example: 20 already loaded and an
     * empty page gives 20 rows plus a LabelItem; nothing loaded at all gives only a HelpTextItem;
     * a non-empty page ends with a DividerItem.
     */
    private void applyLocalResults(ArrayList<ProductItem> newProductList, ArrayList<ProductItem> existingList) {
        for (int i = 0; i < existingList.size(); i++) {
            for (int j = 0; j < newProductList.size(); j++) {
                // A favorite with an empty barcode never matches on barcode, so products without
                // codes are matched by name and search key only.
                if ((!existingList.get(i).getBarCode().isEmpty() && existingList.get(i).getBarCode().equals(newProductList.get(j).getBarCode())) ||
                        (existingList.get(i).name.equals(newProductList.get(j).name) && existingList.get(i).getSearchKey().equals(newProductList.get(j).getSearchKey()))) {
                    newProductList.get(j).selected = true;
                }
            }
        }

        loadedProducts.addAll(newProductList);

        items.clear();
        items.addAll(loadedProducts);

        if (loadedProducts.size() == 0) {
            items.add(new HelpTextItem());
        } else if (newProductList.size() == 0) {
            items.add(new LabelItem());
        } else {
            items.add(new DividerItem());
        }
        getViewState().updateList();
    }

    /**
     * Deletes from storage every favorite that matches the row at position, using the same barcode
     * or name-plus-search-key rule as applyLocalResults. It then either drops the row or redraws
     * it.
     */
    private void removeFromFavorites(int position, ArrayList<ProductItem> existingList) {
        ProductItem item = getItem(position);

        for (int i = 0; i < existingList.size(); i++) {
            if ((!existingList.get(i).getBarCode().isEmpty() && existingList.get(i).getBarCode().equals(item.getBarCode())) ||
                (existingList.get(i).name.equals(item.name) && existingList.get(i).getSearchKey().equals(item.getSearchKey()))) {
                productStorage.removeFavorite(existingList.get(i).type, existingList.get(i).id);

                item.selected = false;

                // Stepping i back after a removal keeps the element shifted into slot i from being
                // skipped.
                existingList.remove(i);
                i--;
            }
        }

        // The success message is shown even if no favorite matched.
        getViewState().showProgress(R.string.global_removeFavoriteSuccessful);

        // Rows marked inMyList leave the screen; other rows stay and are redrawn with selected
        // cleared.
        if (item.inMyList) {
            items.remove(position);
            getViewState().itemRemoved(position);
        } else {
            getViewState().itemChanged(position);
        }
    }

    /**
     * Timer callback from showProFunctionPrompt; the tick value is not used.
     */
    private void onProgressDelay(Long timer) {
        getViewState().showProFunctionAddToListAndFavorite();
    }

    /**
     * The flag is set before the scanner starts, so the rebind that follows the scanner's return
     * sees it.
     */
    private void markSkipReload(Long aLong) {
        suppressReload = true;
        getViewState().startScanBarCodeActivity();
    }

    /**
     * Cold observable: each subscription reads the favorites synchronously on the subscribing
     * thread, since no scheduler is applied here.
     */
    private Observable<ArrayList<ProductItem>> loadAllProducts() {
        return Observable.create(emitter -> emitAllProducts(emitter));
    }

    /**
     * The field resets run when this method is called, not when the result is subscribed, so
     * selection and loaded results are cleared before the query starts.
     */
    private Observable<ArrayList<ProductItem>> searchLocal(final String productName) {
        AppLog.trace("localFind, productName:" + productName);

        this.barCode = "";
        this.productName = productName;
        selectedPosition = -1;
        loadedProducts.clear();
        return Observable.create(emitter -> emitSearchResults(productName, emitter));
    }

    /**
     * Does nothing unless the last search was by barcode, because the name searches clear barCode.
     */
    private void matchBarCode() {
        if (!barCode.isEmpty()) getViewState().matchBarCodeToTheProduct(barCode);
    }

    /**
     * Reloads favorites so the barcode results can be flagged against them in applyGlobalResults.
     */
    private void onBarCodeProductsLoaded(ArrayList<ProductItem> newProductList) {
        AppLog.trace("productByBarCodeLoaded, newProductList:" + newProductList.size());

        addDisposable (loadAllProducts()
                .subscribe(values -> applyGlobalResults(newProductList, values)));
    }

    /**
     * NeedUpdateApplicationException replaces the whole list with one EmptyItem and bypasses
     * handleError. Any other error keeps the loaded results and appends an error title row.
     */
    private void onSearchError(Throwable error) {
        if (error instanceof NeedUpdateApplicationException) {
            items.clear();
            items.add(new EmptyItem());
            getViewState().updateList();
            return;
        }

        handleError(error);

        items.clear();
        items.addAll(loadedProducts);
        items.add(new TitleItem(R.string.activity_find_product_item_loadError_tvDescription_other));
        getViewState().updateList();
    }

    /**
     * Reloads favorites so the name-search page can be flagged against them in applyLocalResults.
     */
    private void onProductsLoaded(ArrayList<ProductItem> newProductList) {
        AppLog.trace("productsLoaded, newProductList:" + newProductList.size());

        addDisposable (loadAllProducts()
                .subscribe(values -> applyLocalResults(newProductList, values)));
    }

    private void onLoadError(Throwable throwable) {
        handleError(throwable);
        getViewState().showRetry();
        getViewState().hideProgress();
    }

    /**
     * The flag only picks which failure event is logged: true for the favorite flow, false for the
     * my-list flow.
     */
    private void onAddProductError(Throwable throwable, boolean isAddGlobalFavoriteOperation) {
        throwable.printStackTrace();
        if (isAddGlobalFavoriteOperation) {
            EventUtil.EventAction.FindProductAddGlobalToFavoriteUnsuccess.log();
        } else {
            EventUtil.EventAction.FindProductAddGlobalToMyListUnsuccess.log();
        }

        handleError(throwable);
        getViewState().showRetry();
        getViewState().showCount(R.string.global_saveErrorMessage);
    }

    /**
     * The logged event follows productToSave.isFavorite(), and the AddNewProductMessage is
     * dispatched whatever saveSuccessful is.
     */
    private void onProductSaved(boolean saveSuccessful, ProductModel productToSave) {
        getViewState().showRetry();
        if (!saveSuccessful) {
            getViewState().showCount(R.string.global_saveErrorMessage);
        } else {
            getViewState().showCount(R.string.global_save_successfully);
        }

        if (productToSave.isFavorite()) {
            EventUtil.EventAction.FindProductAddGlobalToFavoriteSuccess.log();
        } else {
            EventUtil.EventAction.FindProductAddGlobalToMyListSuccess.log();
        }

        new AddNewProductMessage(productToSave).saveAsync();
    }

    private void searchProductOnBackendByName(final String productName) {
        barCode = "";
        AppLog.trace("searchProductOnBackendByName, productName:" + productName);

        // Only one backend search at a time: while searchDisposable exists and isDisposed() is false, a new
        // request is dropped, not queued. searchByBarCode uses the same guard.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            AppLog.trace("don't finish previous search, skip");
            return;
        }

        // The check uses the trimmed length but stores the untrimmed name; for example "ab  "
        // trims to "ab" (2 characters) and is skipped.
        if (productName == null || productName.isEmpty() || productName.trim().length() < 3) {
            AppLog.trace("productName empty orr null, skip");
            return;
        }

        // Rebuilding from loadedProducts keeps earlier results on screen; the ButtonItem or
        // no-network title added next becomes the trailing row until results arrive.
        items.clear();
        items.addAll(loadedProducts);

        this.productName = productName;

        if (!AppUtils.isNetworkAvailable(Xbb.getInstance())) {
            items.add(new TitleItem(R.string.activity_find_product_item_loadError_tvDescription_noEthernet));
        } else {
            items.add(new ButtonItem());

            // Results go through onProductsLoaded, which reloads favorites before merging.
            searchDisposable = new FindProductByNameMessage(productName, loadedProducts.size()).getSearchResult()
                    .subscribe(
                            ( value -> onProductsLoaded(value) ),
                            ( error -> onSearchError(error)
                            ) );

            disposables6.add( searchDisposable );
        }

        getViewState().updateList();
    }

    /**
     * Handles three cases. Tapping the selected row clears the selection. Tapping while nothing is
     * selected selects the row. Tapping another row moves the selection, clearing every product
     * row first. Example: selectedPosition 2 and a tap on 5 redraws rows 2 and 5, sets
     * selectedPosition to 5 and opens the keyboard on the weight field. In every case the unit
     * lists are then rebuilt and the unit resets to grams.
     */
    private void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;

            if (position >= 0 && position < items.size()) {
                getItem(position)
                        .setSelected(false);
            }

            getViewState().hideWeightLayout();
            getViewState().itemChanged(position);
        } else if (selectedPosition == -1) {
            if (position >= 0 && position < items.size()) {
                getItem(position)
                        .setSelected(true);
            }

            selectedPosition = position;
            getViewState().showWeightLayout();
            getViewState().itemChanged(position);
        } else {
            if (selectedPosition >= 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof ProductItem) {
                        ((ProductItem) items.get(i)).setSelected(false);
                    }
                }
            }
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof ProductItem) {
                    getItem(position)
                            .setSelected(true);
                }
            }

            // Notifies the old row before selectedPosition is overwritten, so it can be redrawn
            // unselected.
            getViewState().itemChanged(selectedPosition);
            getViewState().itemChanged(position);
            selectedPosition = position;

            getViewState().showKeyboardOnWeight();
        }

        // Rebuilt on every tap so the unit lists never keep units from a previously selected
        // product.
        countUnits.clear();
        servingUnits.clear();
        servingUnits.add(new DefaultServingWeight());

        if (selectedPosition != -1) {
            countUnits.addAll(getItem(selectedPosition).getUnitsOfType(Quantity.UnitType.COUNT));
            servingUnits.addAll(getItem(selectedPosition).getUnitsOfType(Quantity.UnitType.SERVING));
        }

        resetUnit();
        updateButtons();
    }

    private void resetUnit() {
        setUnit(unitTypes.get(0));
    }

    /**
     * autoFavor is true on the addFavorite path and false on addToMyProductList; it decides
     * whether the saved model is marked favorite.
     */
    private void loadProductDetails(int position, boolean autoFavor) {
        // Positions at or past the end are ignored, and the row at position must be a ProductItem
        // or getItem's cast fails.
        if (position >= items.size()) return;

        new ProductDetailsMessage(getItem(position).getBarCode()).load()
                .doOnSuccess(result -> onProductResult(autoFavor, position, result))
                .doOnError(error -> onDetailsError(error))
                .subscribe(result -> { }, error -> { });
    }

    /**
     * Shows favorites, with the guide FooterItem at index 0 until PREF_SEARCH_GUIDE is set (set
     * from onItemClick type 10). If there is no guide row and no favorite, the view is reset and
     * shows a hint instead.
     */
    private void onListLoaded(ArrayList<ProductItem> loadedItems) {
        items.clear();
        if (!preferences.getBoolean("PREF_SEARCH_GUIDE", false)) {
            items.add(new FooterItem());
        }
        items.addAll(loadedItems);

        if (items.size() == 0) {
            getViewState().onResetViewState();
            getViewState().showHint();
        } else {
            getViewState().updateList();
        }
    }

    private void addToMyList(int position) {
        if (position >= items.size()) return;

        ProductItem selectedProduct = getItem(position);
        // The row is flagged before the repository call and is not reverted if the call fails.
        selectedProduct.selected = true;

        getViewState().showLoading();

        io.reactivex.disposables.Disposable disposable = productRepository.addFavorite(selectedProduct.type, selectedProduct.id)
            .subscribe(
                value -> onSaveFinished(position, value),
                error -> onError(error)
            );

        disposables6.add(disposable);
    }

    /**
     * Local search replaces the whole list, discarding backend rows on screen; a SectionItem
     * stands in when nothing is found.
     */
    private void onSearchResults(ArrayList<ProductItem> values) {
        items.clear();
        items.addAll(values);
        if (items.size() == 0) {
            items.add(new SectionItem());
        }

        getViewState().updateList();
    }

    private void setUnit(Quantity quantity) {
        currentUnit = quantity;
        // Also serves as the picker callback passed by showUnitPicker.
        getViewState().updateCurrentWeightValue(currentUnit);
    }

    private void onAddDish() {
        getViewState().createDish(productName);
    }

    private void onAddProduct() {
        getViewState().createProduct(productName, barCode);
    }

    /**
     * An empty unit list cannot be picked from, so the unit falls back to grams.
     */
    private void showUnitPicker(ArrayList<Quantity> types) {
        if (types.size() > 0) {
            getViewState().showWeightMeasureSelectDialog(types, this::setUnit);
        } else {
            resetUnit();
        }
    }

    /**
     * Backend products open the editor 160 ms after showWarning, on the main thread, through
     * openEditor.
     */
    private void startEdit(int position) {
        if (position >= items.size()) return;

        EventUtil.EventAction.FindProductEditBackendStart.log();

        getViewState().showWarning();

        addDisposable( Observable
                .timer(160L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (value -> openEditor(position, value)) ) );
    }

    /**
     * Unchecked cast; callers must only pass positions of product rows.
     */
    private ProductItem getItem(int position) {
        return (ProductItem) items.get(position);
    }

    private void showProFunctionPrompt() {
        getViewState().showWarning();
        addDisposable( Observable
                .timer(160L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (value -> onProgressDelay(value)) ) );
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                AppLog.trace("newState:" + newState);

                // Only the drag start triggers showWarning; settling and idle states are only
                // logged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    getViewState().showWarning();
                }
            }
        };
    }

    /**
     * The search action runs the backend name search with the stored productName; the done action
     * is forwarded to the view; other actions are ignored.
     */
    private void onBarCodeEvent(@NonNull TextViewEditorActionEvent event) {
        switch (event.actionId()) {
            case EditorInfo.IME_ACTION_SEARCH:
                searchGlobally();
                break;
            case EditorInfo.IME_ACTION_DONE:
                getViewState().onImeDoneClick();
                break;
        }
    }

    /**
     * With no selection only the count category is hidden, and the weight and serving categories
     * keep their previous visibility.
     */
    private void updateButtons() {
        if (selectedPosition == -1) {
            getViewState().setCountCategoryVisibility(false);
            return;
        }

        // unitTypes always holds the six units added in the constructor, so this passes true.
        getViewState().setWeightCategoryVisibility(unitTypes.size() > 0);
        getViewState().setServingCategoryVisibility(servingUnits.size() > 0);
        getViewState().setCountCategoryVisibility(countUnits.size() > 0);
    }

    /**
     * The deleted count is ignored; the method only places the upsert after the delete in
     * addGlobalProduct's chain.
     */
    private ObservableSource<Boolean> saveGlobalProduct(ProductModel product, Integer ignored) {
        return productRepository.upsertItem(product);
    }

    private void onSaveResult(int position, ProductModel product, Boolean aBoolean) {
        getViewState().itemChanged(position);
        onProductSaved(aBoolean, product);
    }

    private void onAddGlobalError(Throwable throwable) {
        onAddProductError(throwable, true);
    }

    /**
     * A Loading result shows the pro prompt and an Error result hides progress. A Found result is
     * checked for duplicates by name and brand: if any exist, checkIfNew stops the chain and shows
     * their nutrition; otherwise the product is upserted. Any other result type is ignored.
     */
    private void onProductResult(boolean autoFavor, int position, ProductDetailsMessage.ProductLookupResult lookupResult) {
        if (lookupResult instanceof ProductDetailsMessage.ProductLookupResult.Loading) {
            showProFunctionPrompt();
        } else if (lookupResult instanceof ProductDetailsMessage.ProductLookupResult.Error) {
            getViewState().hideProgress();
        } else if (lookupResult instanceof ProductDetailsMessage.ProductLookupResult.Found) {
            ProductItem loadedProductItem = ((ProductDetailsMessage.ProductLookupResult.Found) lookupResult).getProductItem();

            ProductModel product = new ProductModel(loadedProductItem);
            product.setFavorite(autoFavor);

            addDisposable (
                    productRepository.getByNameAndBrand(loadedProductItem.name, loadedProductItem.getBrand())
                            .filter(duplicates -> checkIfNew(position, loadedProductItem, autoFavor, duplicates))
                            .flatMap(duplicates -> saveProduct(product, duplicates))
                            .subscribe(
                                    savedProduct -> onSaveDone(product, position, savedProduct),
                                    error -> onSaveError(autoFavor, error)
                            )
            );
        }
    }

    private void onDetailsError(Throwable error) {
        getViewState().hideProgress();
    }

    /**
     * duplicates is never empty here, because checkIfNew schedules this only when its size is
     * non-zero; values come from the first duplicate.
     */
    private void showNutrition(int position, ArrayList<ProductItem> duplicates, Long ignoredValue) {
        getViewState().showAddGlobalProductFavoriteErrorDialog(
                position,
                AppUtils.formatNumber(
                        duplicates.get(0).protein),
                AppUtils.formatNumber(duplicates.get(0).fat),
                AppUtils.formatNumber(duplicates.get(0).carbs),
                AppUtils.formatNumber(duplicates.get(0).kcal)
        );
    }

    /**
     * Filter with side effects: it schedules the duplicate dialog 200 ms later, or sets the row's
     * selected flag from autoFavor. It returns true only when there are no duplicates.
     */
    private boolean checkIfNew(int position, ProductItem productItem, boolean autoFavor, ArrayList<ProductItem> duplicates) {
        if (duplicates.size() != 0) {
            addDisposable( Observable
                    .timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( (value -> showNutrition(position, duplicates, value)) ) );
        } else {
            productItem.selected = autoFavor;
        }

        return duplicates.size() == 0;
    }

    /**
     * The duplicates list is ignored; it is always empty here because the filter has passed.
     */
    private ObservableSource<Boolean> saveProduct(ProductModel product, ArrayList<ProductItem> ignored) {
        return productRepository.upsertItem(product);
    }

    private void onSaveDone(ProductModel product, int position, Boolean saveResult) {
        onProductSaved(saveResult, product);
        getViewState().itemChanged(position);
    }

    private void onSaveError(boolean autoFavor, Throwable error) {
        onAddProductError(error, autoFavor);
    }

    private void onSaveFinished(int position, Integer ignored) {
        getViewState().showRetry();
        getViewState().itemChanged(position);
    }

    private void onError(Throwable ignored) {
        getViewState().showRetry();
        getViewState().hideProgress();
    }

    /**
     * More than 2 characters means at least 3, the same threshold the backend name search applies
     * after trimming.
     */
    private static boolean isLongEnough(String string) {
        return string.length() > 2;
    }
    private void openEditor(int position, Long aLong) {
        getViewState().editBackendProduct(new ProductModel(getItem(position)));
    }

    private void emitAllProducts(ObservableEmitter<ArrayList<ProductItem>> emitter) {
        // The favorites are copied into a new ArrayList, so removeFromFavorites can remove entries
        // from it without changing storage's own list.
        ArrayList<ProductItem> resultList = new ArrayList<>(productStorage.getFavorites(AppUtils.getDefaultLanguage(Xbb.getInstance())));

        AppLog.trace("resultList.size(): " + resultList.size());

        emitter.onNext(resultList);
        emitter.onComplete();
    }

    /**
     * Splits the query on spaces into tags, queries local storage with them, and optionally drops
     * products that are neither app nor user products. Example: "  o'k  50%" gives the tags o"k
     * and 50\% with containsFts true; runs of spaces never create empty tags.
     */
    private void emitSearchResults(String productName, ObservableEmitter<ArrayList<ProductItem>> emitter) {
        ArrayList<String> searchTags = new ArrayList<>();
        StringBuilder currentSearchText = new StringBuilder();

        boolean previousWasProperWord = false;
        boolean containsFts = false;

        // split the query into words, escaping '%' and '_' and replacing single quotes
        for (int i = 0; i < productName.length(); i++) {
            if (productName.charAt(i) == ' ') {
                if (previousWasProperWord) {
                    searchTags.add(currentSearchText.toString());
                    currentSearchText = new StringBuilder();
                }
                previousWasProperWord = false;
            } else {
                if (productName.charAt(i) == '\'') {
                    currentSearchText.append("\"");
                } else if (productName.charAt(i) == '%' || productName.charAt(i) == '_') {
                    currentSearchText.append("\\").append(productName.charAt(i));
                    containsFts = true;
                } else {
                    currentSearchText.append(productName.charAt(i));
                }
                previousWasProperWord = true;
            }
        }

        // Both branches add the last word when one is pending, so together they cover every
        // non-empty trailing word.
        if (searchTags.size() > 0 && currentSearchText.length() > 0 && previousWasProperWord) {
            searchTags.add(currentSearchText.toString());
        } else if (searchTags.size() == 0 && currentSearchText.length() > 0 && previousWasProperWord) {
            searchTags.add(currentSearchText.toString());
        }

        ArrayList<ProductItem> resultList = new ArrayList<>();

        // An empty or all-space query skips the database entirely and emits an empty list.
        if (searchTags.size() > 0) {
            // searchType 1 selects AlternateSearchMode; every other value uses DefaultSearchMode.
            if (searchType != 1) {
                resultList.addAll(productStorage.newFind2(
                        searchTags,
                        containsFts,
                        AppUtils.getDefaultLanguage(Xbb.getInstance()),
                        new DefaultSearchMode()));
            } else {
                resultList.addAll(productStorage.newFind2(
                        searchTags,
                        containsFts,
                        AppUtils.getDefaultLanguage(Xbb.getInstance()),
                        new AlternateSearchMode()));
            }

            productStorage.close();
        }

        AppLog.trace("resultList.size(): " + resultList.size());

        // When PREF_HIDE_APP_PRODUCTS is on, only app products and user products are kept; i--
        // after each removal re-checks the shifted slot.
        if (preferences.getBoolean("PREF_HIDE_APP_PRODUCTS", false)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (!resultList.get(i).isAppProduct() && !resultList.get(i).isUserProduct()) {
                    resultList.remove(i);
                    i--;
                }
            }

            AppLog.trace("cleaned resultList.size(): " + resultList.size());
        }

        emitter.onNext(resultList);
        emitter.onComplete();
    }

    /**
     * Same favorite matching as applyLocalResults, but the trailing row differs: a SpacerItem when
     * results came back, a ProgressItem when none did. searchByBarCode clears loadedProducts
     * beforehand, so the list holds only this barcode's results.
     */
    private void applyGlobalResults(ArrayList<ProductItem> newProductList, ArrayList<ProductItem> existingList) {
        for (int i = 0; i < existingList.size(); i++) {
            for (int j = 0; j < newProductList.size(); j++) {
                if ((!existingList.get(i).getBarCode().isEmpty() && existingList.get(i).getBarCode().equals(newProductList.get(j).getBarCode())) ||
                        (existingList.get(i).name.equals(newProductList.get(j).name) && existingList.get(i).getSearchKey().equals(newProductList.get(j).getSearchKey()))) {
                    newProductList.get(j).selected = true;
                }
            }
        }

        loadedProducts.addAll(newProductList);

        items.clear();
        items.addAll(loadedProducts);

        items.add(newProductList.size() != 0 ? new SpacerItem() : new ProgressItem());

        getViewState().updateList();
    }

    /**
     * index comes from the report dialog and selects from reportTypes. Rows that cannot be
     * reported return silently, before anything is sent or logged.
     */
    void reportProduct(int position, int index) {
        if (position >= items.size()) return;

        ProductItem item = getItem(position);
        ReportSource reportType = reportTypes.get(index);

        if (!item.canReport()) return;

        new ProductReportMessage(item.id, reportType).saveAsync();

        // NAME and PFC reports lead to the edit dialog; DUPLICATE leads to the hide dialog.
        if (reportType != ReportSource.DUPLICATE) {
            getViewState().showEditReportProductDialog(position);
        } else {
            getViewState().showHideReportProductDialog(position);
        }

        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductOnReportSelected);
    }

    /**
     * Re-runs the backend search with the last productName, so the single-search guard and the
     * 3-character check still apply.
     */
    void retrySearch() {
        searchProductOnBackendByName(productName);
    }

    /**
     * Dispatches on the row's type code. Types 0 and 1 toggle selection. Types 2, 3, 6, 8 and 9
     * act on which button inside the row was clicked. Type 4 retries the search, 10 dismisses the
     * guide, and 11 opens a dialog. Other types are ignored.
     */
    void onItemClick(View view, int position) {
        switch (items.get(position).getType()) {
            case 0:
            case 1:
                toggleSelection(position);
                break;
            case 2:
            case 3:
            case 6:
            case 8:
            case 9:
                switch (view.getId()) {
                    case R.id.btnMatchBarCode:
                        matchBarCode();
                        break;
                    case R.id.btnAddProduct:
                        onAddProduct();
                        break;
                    case R.id.btnAddDish:
                        onAddDish();
                        break;
                }
                break;
            case 4:
                retrySearch();
                break;
            case 10:
                // Saving the preference keeps onListLoaded from adding the guide row again.
                preferences.putBoolean("PREF_SEARCH_GUIDE", true);

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 10) {
                        items.remove(i);
                        i--;
                    }
                }

                // onListLoaded puts the guide row at index 0, which is why only position 0 is
                // reported removed.
                getViewState().itemRemoved(0);

                if (items.isEmpty()) {
                    getViewState().onResetViewState();
                }
                break;
            case 11:
                getViewState().showWarning();
                getViewState().showDialog();
                break;
        }
    }

    void onViewReady() {
    }

    /**
     * Deletes every stored product with the same name and brand, then upserts the backend product,
     * so the saved copy replaces older local ones. The row is flagged selected before the chain
     * starts.
     */
    void addGlobalProduct(int position) {
        if (position >= items.size()) return;

        ProductItem globalProduct = getItem(position);
        globalProduct.selected = true;

        ProductModel productToSave = new ProductModel(globalProduct);

        getViewState().showLoading();

        addDisposable (
                productRepository.getByNameAndBrand(productToSave.getProductName(), productToSave.getProductBrand())
                        .flatMap(productRepository::deleteProducts)
                        .flatMap(count -> saveGlobalProduct(productToSave, count))
                        .subscribe( (result -> onSaveResult(position, productToSave, result)),
                                    (error -> onAddGlobalError(error)) )
        );
    }

    /**
     * Checks run in this order: empty list, no valid selection, non-positive weight, then total
     * below 1. A parse failure goes to handleError and leaves the weight at 0, which then shows
     * the set-weight message.
     */
    void onQuickAddWeight(String textFieldValue) {
        double parsedWeight = 0;
        if (!textFieldValue.isEmpty()) {
            try {
                parsedWeight = NumberParser.parseDouble(textFieldValue, 0);
            } catch (NumberFormatException e) {
                handleError(e);
            }
        }

        if (items.isEmpty()) {
            getViewState().showProgress(R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_userDontUseSearch);
            return;
        }

        if (selectedPosition == -1 || selectedPosition >= items.size()) {
            getViewState().showProgress(R.string.dialog_takeProduct);
            return;
        }

        if (parsedWeight <= 0) {
            getViewState().showProgress(R.string.global_dialog_add_product_Toast_setProductWeight);
            return;
        }

        double weightInGrams;
        // When currentUnit.getAmount() is at most 1 the typed value is rounded (2.4 becomes 2);
        // larger amounts keep fractions (1.5 stays 1.5).
        if (currentUnit.getAmount() <= 1) {
            weightInGrams = Math.round(parsedWeight);
        } else {
            weightInGrams = parsedWeight;
        }

        // Example: amount 1 and typed 0.4 round to 0, and 0 × 1 < 1 shows low weight; amount 5 and
        // typed 0.1 give 0.5 < 1, also low.
        if (weightInGrams * currentUnit.getAmount() < 1) {
            getViewState().showProgress(R.string.activity_findProduct_error_lowWeight);
            return;
        }

        if (selectedPosition != -1 && weightInGrams > 0
                && selectedPosition < items.size()) {
            FoodEntry entry = new FoodEntry(
                    getItem(selectedPosition),
                    weightInGrams,
                    currentUnit.getAmount(),
                    currentUnit.getValueText()
            );

            // Local and backend rows log different add events.
            if (getItem(selectedPosition).isLocal()) {
                EventUtil.EventAction.FindProductAddLocal.log();
            } else {
                EventUtil.EventAction.FindProductAddGlobal.log();
            }

            getViewState().returnProduct(entry);
        }
    }

    /**
     * Looks up stored products by the row's name and brand and adds the first match as a favorite.
     * An empty lookup makes get(0) throw inside flatMap, and RxJava delivers that to onLoadError.
     */
    void addItemToMyList(int position) {
        if (position >= items.size()) return;

        ProductItem selectedProduct = getItem(position);

        getViewState().showLoading();

        addDisposable( productRepository.getByNameAndBrand(selectedProduct.name, selectedProduct.getBrand())
                .flatMap(productItem -> addFirstMatchToFavorites(productItem))
                .subscribe(
                        (count -> hideProgress(count)),
                        (error -> onLoadError(error))) );
    }

    private ObservableSource<Integer> addFirstMatchToFavorites(ArrayList<ProductItem> productItem) {
        return productRepository.addFavorite(productItem.get(0).type, productItem.get(0).id);
    }

    /**
     * Despite its name it only calls showRetry on the view; the count is ignored.
     */
    private void hideProgress(Integer location) {
        getViewState().showRetry();
    }

    /**
     * Attaches the view and wires its inputs. Typed text is trimmed, filtered to at least 3
     * characters and debounced by 100 ms. searchLocal is then called on the main thread, so its
     * field resets happen there, while the database query runs on io and results come back on the
     * main thread.
     */
    void bindView(FindProductView findProductView, Intent intent, @NonNull InitialValueObservable<CharSequence> textInputObservable, @NonNull Observable<TextViewEditorActionEvent> barCodeTextObservable, @NonNull Observable<TextViewEditorActionEvent> barCodeKeyboardObservable, boolean appLiberallyInstalled) {
        super.attachView(findProductView);

        // Clearing first drops the subscriptions of any previous binding.
        viewDisposables.clear();
        viewDisposables.add(
                textInputObservable
                        .map(charSequence -> charSequence.toString())
                        .map(productName -> productName.trim())
                        .filter(productName -> isLongEnough(productName))
                        .debounce(100L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(productName -> searchLocal(productName).subscribeOn(Schedulers.io()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (newProductList -> onSearchResults(newProductList)),
                                (error -> error.printStackTrace())
                        ) );

        searchType = intent.getIntExtra("searchType", 0);
        // Favorites load only for searchType 0 and only when not returning from the scanner.
        if (searchType == 0 && !suppressReload) {
            disposables6.add( loadAllProducts()
                .subscribe(
                        ( value -> onListLoaded(value) ),
                        ( error -> error.printStackTrace())
                ) );
        }

        if (appLiberallyInstalled && !suppressReload && preferences.getBoolean("PREF_SEARCH_GUIDE", false)) {
            getViewState().showHint();
        }

        // Reset after both checks have read it, so only the first bind after the scanner is
        // affected.
        if (suppressReload) {
            suppressReload = false;
        }

        viewDisposables.add(barCodeTextObservable.doOnNext(event -> onBarCodeEvent(event)).subscribe());
        viewDisposables.add( barCodeKeyboardObservable.doOnNext(event -> onBarCodeEvent(event)).subscribe());

        // The view receives the presenter's own items list; later changes are announced through
        // updateList and the item callbacks.
        getViewState().setProductList(items);
        getViewState().setScrollListener(createScrollListener());

        // If the last search was by barcode, rebinding runs it again; the single-search guard
        // skips it while the earlier request is still active.
        if (!this.barCode.isEmpty()) searchByBarCode(this.barCode);
    }

    /**
     * Opens the picker for the chosen unit group; any other unit type resets to grams.
     */
    void showUnitsFor(Quantity.UnitType unitType) {
        switch (unitType) {
            case WEIGHT:
                showUnitPicker(unitTypes);
                break;
            case SERVING:
                showUnitPicker(servingUnits);
                break;
            case COUNT:
                showUnitPicker(countUnits);
                break;
            default:
                resetUnit();
        }
    }

    void onEditCanceled() {
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductEditProductCanceled);
    }

    /**
     * Unlike the name search, which keeps earlier pages, a barcode search clears loadedProducts
     * and the selection and empties the search field. It shows either a no-network title or a
     * ButtonItem while the request runs.
     */
    void searchByBarCode(final String productBarCode) {
        AppLog.trace("findProductByBarCode, productBarCode:" + productBarCode);

        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            AppLog.trace("don't finish previous search, skip");
            return;
        }

        if (productBarCode == null || productBarCode.isEmpty()) {
            AppLog.trace("productBarCode empty orr null, skip");
            return;
        }

        getViewState().clearSearchField();

        this.productName = "";
        this.barCode = productBarCode;
        selectedPosition = -1;

        items.clear();

        loadedProducts.clear();

        if (!AppUtils.isNetworkAvailable(Xbb.getInstance())) {
            items.add(new TitleItem(R.string.activity_find_product_item_loadError_tvDescription_noEthernet));
        } else {
            items.add(new ButtonItem());

            // Results go through onBarCodeProductsLoaded, which reloads favorites before
            // applyGlobalResults merges them.
            searchDisposable = new FindProductByBarCodeMessage(productBarCode).getSearchResult()
                    .subscribe(
                            ( value -> onBarCodeProductsLoaded(value) ),
                            ( error -> onSearchError(error)
                            ) );

            disposables6.add( searchDisposable );

            EventUtil.EventAction.FindProductBarCodeSearch.log();
        }

        getViewState().updateList();
    }

    void onEditItem(int position) {
        if (position >= items.size()) return;

        edit(position);
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductEditProduct);
    }

    @Override
    public void remove(int position) {
        if (position >= items.size()) return;

        // Keeps selectedPosition on the same row: with 5 selected, removing row 2 makes it 4;
        // removing the selected row clears the selection and hides the weight panel.
        if (position == selectedPosition) {
            selectedPosition = -1;
            getViewState().hideWeightLayout();
        } else if (position < selectedPosition) {
            selectedPosition--;
        }

        // Type 3 rows are dishes: they are deleted by id and the dish manager is told with the id
        // and barcode. Every other type is deleted as a product.
        if (getItem(position).type == 3) {
            ProductItem dishProductItem = getItem(position);
            productStorage.deleteDish2(dishProductItem.id);

            Xbb.getInstance().getAppComponent().getDishManager().onDishDeleted(dishProductItem.id, dishProductItem.getBarCode());
        } else {
            productStorage.deleteProduct(getItem(position));
        }

        productStorage.close();

        items.remove(items.get(position));
        getViewState().itemRemoved(position);
    }

    /**
     * Shows the warning, then after 170 ms sets suppressReload and starts the scanner.
     */
    void scheduleSkipReload() {
        getViewState().showWarning();

        addDisposable( Single
            .timer(170L, TimeUnit.MILLISECONDS)
                .doOnSuccess( value -> markSkipReload(value) )
                .subscribe() );
    }

    /**
     * Takes a fresh favorites snapshot and passes it to removeFromFavorites, which matches and
     * deletes against it.
     */
    @Override
    public void removeFavorite(int position) {
        if (position >= items.size()) return;

        addDisposable(loadAllProducts()
                .subscribe(productItemArrayList -> removeFromFavorites(position, productItemArrayList)));
    }

    @Override
    public void report(int position) {
        if (position >= items.size()) return;

        getViewState().showReportProductDialog(position, reportTypes);
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductOnMenuClick);
    }

    void searchGlobally() {
        retrySearch();
        EventUtil.EventAction.FindProductGlobalSearch.log();
    }

    /**
     * Local rows are added to the user's list directly. Backend rows already flagged selected are
     * ignored; the others go through the details-and-save path when
     * connectivity.shouldHideMealImages() is true, and otherwise show the pro prompt.
     */
    @Override
    public void addFavorite(int position) {
        if (position >= items.size()) return;

        ProductItem loadedProductItem = getItem(position);

        if (loadedProductItem.isLocal()) {
            addToMyList(position);
        } else if (!loadedProductItem.selected) {
            if (connectivity.shouldHideMealImages()) {
                loadProductDetails(position, true);
            } else {
                showProFunctionPrompt();
            }
        }
    }

    /**
     * Deletes the row exactly like remove, then logs the hide event.
     */
    void hideProduct(int position) {
        remove(position);
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductHideProduct);
    }

    /**
     * Same gate as addFavorite, but the details path saves without the favorite flag.
     */
    @Override
    public void addToMyProductList(int position) {
        if (position >= items.size()) return;

        if (connectivity.shouldHideMealImages()) {
            loadProductDetails(position, false);
        } else {
            showProFunctionPrompt();
        }
    }

    void onHideCanceled() {
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductHideProductCanceled);
    }

    @Override
    public void onDestroy() {
        // Both containers are disposed before super.onDestroy, ending searches and input
        // listeners.
        disposables6.dispose();
        viewDisposables.dispose();
        super.onDestroy();

        EventUtil.EventAction.FindProductClose.log();
    }

    /**
     * Local dishes (type 3) open the dish editor by id, and other local rows open the product
     * editor. Backend rows go through startEdit's delayed editor.
     */
    @Override
    public void edit(int position) {
        if (position >= items.size()) return;

        if (getItem(position).isLocal()) {
            if (getItem(position).type == 3) {
                getViewState().editDish(getItem(position).id);
            } else {
                getViewState().editProduct(getItem(position));
            }
        } else {
            startEdit(position);
        }
    }
}
