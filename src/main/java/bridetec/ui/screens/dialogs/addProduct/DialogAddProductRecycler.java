/*
 * Lets the user find a product or dish in the local database, pick one, enter a weight in a chosen
 * unit, and hand the choice back to the calling activity as result extras. onCreate wires the
 * views and, for the default search type, starts LoadProductsTask to fill the list with all of the
 * user's items; typing three or more characters starts SearchProductsTask. Both tasks query on a
 * background thread and then replace the contents of the shared products list on the main thread,
 * guarded by the isSearching flag. A tap on a row goes through selectProductAt, which may open the
 * weight panel; the confirm button or the keyboard's done action calls returnSelectedProduct,
 * which sets RESULT_OK and finishes, while cancel or back sets RESULT_CANCELED. Rows can also be
 * edited, deleted or removed from favorites, and buttons open the create product and create dish
 * screens.
 */
package bridetec.ui.screens.dialogs.addProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Locale;

import bridetec.main.data.database.ProductDatabase;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.addProduct.mapper.ProductRowMapper;
import bridetec.ui.screens.food.create.CreateProduct;
import bridetec.ui.screens.food.create.dish.CreateDish;
import bridetec.ui.screens.food.myProducts.adapter.MyProductsAdapter;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.common2.AppLog;
import bridetec.util.ScreenUtils;

/**
 * Dialog-styled activity that acts as its own adapter listener, so row taps, edits, deletions and
 * favorite removals all come back into this class and change the same products list the adapter
 * displays.
 */
public class DialogAddProductRecycler extends Activity implements ProductsAdapter.Listener, MyProductsAdapter.ItemListener {

    //Various flags for logic
    private final int searchTypeDefault = 0;
    /**
     * Read from the "searchType" intent extra; this value makes searches call searchProducts and
     * skips the initial full load, while any other value loads every item first and searches
     * through searchProductsMapped.
     */
    private final int searchTypeDialog = 1;
    private int searchType;
    /**
     * Set while a search or load task runs. New searches from typing or onRestart are skipped
     * until it clears; a finished search runs again if the text changed meanwhile.
     */
    private boolean isSearching;
    /**
     * True when the last load or search produced at least one item; returning a product needs it,
     * and the create screens only get the typed text as a prefilled name when it is false.
     */
    private boolean hasResults = false;
    /**
     * Set as soon as a search starts, or when the initial load returns items; until then the
     * confirm action only shows a toast asking the user to search.
     */
    private boolean searchAllowed = false;
    private boolean created = false;

    /**
     * Duration in milliseconds of the fade used when the weight panel is shown or hidden.
     */
    private final long animationDuration = 250L;

    //Views, adapters, typefaces
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    /**
     * The one list the adapter holds; tasks clear and refill it in place and then refresh the
     * adapter, so the adapter never needs a new reference.
     */
    private ArrayList<ProductData> products = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProductsAdapter adapter;
    private WeightUnitAdapter weightAdapter;
    private EditText searchEditText;
    private TextView productNotFoundView;
    private EditText weightEditText;
    private LinearLayout productWeightLayout;
    private Spinner weightSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_add_product_recycler);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        regularTypeface = FontLoader.load(this, "Roboto-Regular.ttf");
        mediumTypeface = FontLoader.load(this, "Roboto-Medium.ttf");
        // Turns off closing on outside touches, so the dialog only closes through its buttons, the
        // done action or back.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }
        } catch (Exception e) {
        }

        // Keeps the screen on while the dialog is open when ScreenUtils.isSecureEnabled returns
        // true; onDestroy clears the flag again.
        if (ScreenUtils.isSecureEnabled(getApplication())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //Determine the type of search on the start
        searchType = getIntent().getIntExtra("searchType", searchTypeDefault);

        created = true;

        // The weight field shares editorActionListener with the search field, so the keyboard's
        // done action in the weight field confirms the selection.
        productWeightLayout = findViewById(R.id.global_dialog_add_product_linearlayout_productWeight);
        ((EditText) productWeightLayout.findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble))
                .setOnEditorActionListener(editorActionListener);

        // recycler view
        recyclerView = findViewById(R.id.global_dialog_add_product_recyclerview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductsAdapter(this, products, regularTypeface, mediumTypeface, this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // weight editor
        weightAdapter = new WeightUnitAdapter(getApplicationContext(), regularTypeface);
        weightSpinner = findViewById(R.id.global_dialog_add_product_spinner_productWeightValue);
        weightSpinner.setAdapter(weightAdapter);
        weightEditText = findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble);

        // initialize other views
        productNotFoundView = findViewById(R.id.global_dialog_add_product_textview_productNotFound);
        searchEditText = findViewById(R.id.global_dialog_add_product_edittext_searchField);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);

        findViewById(R.id.global_dialog_add_product_button_no).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_add_product_button_yes).setOnClickListener(clickListener);
        findViewById(R.id.btnAddProduct).setOnClickListener(clickListener);
        findViewById(R.id.btnAddDish).setOnClickListener(clickListener);

        //Do a default search
        if (searchType == searchTypeDefault) {
            // With the dialog search type nothing is loaded here, so the list stays empty until
            // the user types at least three characters.
            new LoadProductsTask().execute();
        }

        // Opens the soft keyboard at start so the user can type a query straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        applyTypefaces();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the dialog returns to the front, for example after a create or edit screen opened
        // from here, the current query is searched again so the list shows the database as it is
        // now; a task already running takes care of this itself in onPostExecute.
        if (!isSearching) {
            if (searchEditText.getText().length() > 0) {
                // A copy of the text is passed so that later typing does not change the query the
                // task reads.
                new SearchProductsTask().execute(Editable.Factory.getInstance().newEditable(searchEditText.getText()));
            }
        }
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        // Does nothing when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Open CreateProduct activity
     */
    private void openCreateProduct() {
        String searchString = "";
        // The typed text only becomes the suggested name when the last search found nothing, so a
        // failed search for "oat bar" opens the create screen with "oat bar" filled in.
        if (!hasResults && searchAllowed && products.size() == 0) {
            searchString = searchEditText.getText().toString();
        }
        Intent i = new Intent(getApplicationContext(), CreateProduct.class);
        if (searchString.length() > 0) {
            i.putExtra("productName", searchString);
        }
        startActivity(i);
    }

    /**
     * Open CreateDish activity
     */
    private void openCreateDish() {
        // Same rule as openCreateProduct, but the text goes into the "dishName" extra.
        String searchString = "";
        if (!hasResults && searchAllowed && products.size() == 0) {
            searchString = searchEditText.getText().toString();
        }
        Intent i = new Intent(getApplicationContext(), CreateDish.class);
        if (searchString.length() > 0) {
            i.putExtra("dishName", searchString);
        }
        startActivity(i);
    }

    /**
     * Get data of selected product and return it to previous activity.
     * Called from the confirm button and the keyboard's done action.
     */
    private void returnSelectedProduct() {
        // The weight stays 0 when the field is empty or does not parse; a comma is turned into a
        // point first, so "12,5" reads as 12.5.
        double productWeightValue = 0;
        if (weightEditText.getText().length() > 0) {
            try {
                productWeightValue = Double.parseDouble(weightEditText.getText().toString().replace(',', '.'));
            } catch (NumberFormatException ignored) {
            }
        }

        // Nothing can be returned until a search has run and found items.
        if (hasResults && searchAllowed) {
            int productId = adapter.getSelectedPosition();
            // The range check guards against a selected index left over after the list was
            // replaced or shortened.
            if (productId != -1 && productWeightValue > 0 && productId < products.size()) {
                // The selected unit's coefficient is returned as is; the weight is not converted
                // here.
                int weightValueCoefficient = ((WeightUnit) weightSpinner.getSelectedItem()).coefficient;
                Intent intent = new Intent();
                intent.putExtra("productName", products.get(productId).name);
                intent.putExtra("productId", products.get(productId).id);
                intent.putExtra("productDb", products.get(productId).tableNumber);
                intent.putExtra("productProtein", AppUtils.round(products.get(productId).protein));
                intent.putExtra("productFat", AppUtils.round(products.get(productId).fat));
                intent.putExtra("productCarbs", AppUtils.round(products.get(productId).carbs));
                // Energy is derived from the macros at 4, 9 and 4 kcal per unit of protein, fat
                // and carbs: protein 10, fat 5 and carbs 20 give 40 + 45 + 80 = 165.
                double kcal = (products.get(productId).protein * 4) + (products.get(productId).fat * 9) + (products.get(productId).carbs * 4);
                intent.putExtra("productKcal", AppUtils.round(kcal));
                intent.putExtra("weightValue", AppUtils.round(productWeightValue));
                intent.putExtra("weightValueCoefficient", weightValueCoefficient);
                intent.putExtra("weightValueName", ((WeightUnit) weightSpinner.getSelectedItem()).name);
                setResult(RESULT_OK, intent);
                finish();
            } else if (productId != -1 && productId < products.size()) {
                if (productWeightValue == 0) {
                    Toast.makeText(getApplicationContext(), R.string.global_dialog_add_product_Toast_setProductWeight, Toast.LENGTH_LONG).show();
                }
            } else {
                // No valid selection, so the user is asked to pick a product.
                Toast.makeText(getApplicationContext(), R.string.dialog_takeProduct, Toast.LENGTH_LONG).show();
            }
        } else if (!searchAllowed) {
            Toast.makeText(getApplicationContext(),
                    R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_userDontUseSearch,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Show the panel for entering the product weight.
     */
    private void showProductWeightPanel() {
        // Fades the panel in and turns row selection back on, since selectProductAt turns it off
        // before calling here.
        productWeightLayout.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(animationDuration);
        productWeightLayout.startAnimation(animation);
        adapter.setSelectable(true);
        adapter.refresh();

        // Switches the search and button areas to a different background while the panel is open;
        // hideProductWeightPanel restores the default color.
        findViewById(R.id.global_dialog_add_product_linearlayout_searchFiled).setBackgroundResource(R.color.test);
        findViewById(R.id.global_dialog_add_product_linearlayout_buttons).setBackgroundResource(R.color.test);
    }

    /**
     * Fades the panel out, clears the selection and turns row selection back on.
     */
    private void hideProductWeightPanel() {
        productWeightLayout.setVisibility(View.GONE);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(animationDuration);
        productWeightLayout.startAnimation(animation);
        adapter.clearSelection();
        adapter.setSelectable(true);
        adapter.refresh();

        findViewById(R.id.global_dialog_add_product_linearlayout_searchFiled).setBackgroundResource(R.color.global_background_element_default);
        findViewById(R.id.global_dialog_add_product_linearlayout_buttons).setBackgroundResource(R.color.global_background_element_default);
    }

    /**
     * Taps are ignored while selection is disabled. Tapping the selected row again hides the panel
     * and clears the selection; tapping another row selects it and, when the adapter requires a
     * weight, opens the panel and focuses the weight field.
     */
    private void selectProductAt(int position) {
        if (adapter.isSelectionEnabled()) {
            // Selection is turned off before the panel changes so taps that arrive meanwhile are
            // dropped; showProductWeightPanel, hideProductWeightPanel or the branch below turn it
            // back on.
            adapter.setSelectable(false);
            layoutManager.enableFixedSize();
            if (adapter.isSelected(position)) {
                // hide weight panel
                hideProductWeightPanel();
            } else {
                if (adapter.isWeightRequired()) {
                    // show weight panel
                    adapter.selectItem(position);
                    showProductWeightPanel();
                    EditText weightEditText = productWeightLayout.findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble);
                    weightEditText.requestFocus();
                } else {
                    // select without the weight panel
                    adapter.setSelectable(true);
                    adapter.selectItem(position);
                    adapter.refresh();
                }
            }
        }
    }

    /**
     * Applies the loaded Roboto typefaces to the title, messages, both edit fields and both
     * buttons, setting each size again in pixels from its current value.
     */
    private void applyTypefaces() {
        AppUtils.initFonts(getApplicationContext());

        TextView productAddTitle = (TextView) findViewById(R.id.global_dialog_add_product_title);
        productAddTitle.setTypeface(mediumTypeface);
        productAddTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, productAddTitle.getTextSize() * 1.0f);

        productNotFoundView.setTypeface(regularTypeface);
        productNotFoundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productNotFoundView.getTextSize() * 1.0f);

        TextView searchClarification = (TextView) findViewById(R.id.global_dialog_add_product_textview_searchClarification);
        searchClarification.setTypeface(regularTypeface);
        searchClarification.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchClarification.getTextSize() * 1.0f);

        TextView pleaseWait = (TextView) findViewById(R.id.global_dialog_add_product_textview_pleaseWait);
        pleaseWait.setTypeface(regularTypeface);
        pleaseWait.setTextSize(TypedValue.COMPLEX_UNIT_PX, pleaseWait.getTextSize() * 1.0f);

        searchEditText.setTypeface(mediumTypeface);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchEditText.getTextSize() * 1.0f);

        weightEditText.setTypeface(mediumTypeface);
        weightEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, weightEditText.getTextSize() * 1.0f);

        Button buttonYes = (Button) findViewById(R.id.global_dialog_add_product_button_yes);
        buttonYes.setTypeface(mediumTypeface);
        buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonYes.getTextSize() * 1.0f);

        Button buttonNo = (Button) findViewById(R.id.global_dialog_add_product_button_no);
        buttonNo.setTypeface(mediumTypeface);
        buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonNo.getTextSize() * 1.0f);
    }


    @Override
    public void onProductClick(int position) {
        selectProductAt(position);
    }

    @Override
    public void onProductEdit(int position) {
        // Items with tableNumber 3 open in CreateDish by dishId; all others open CreateProduct
        // with id, table and nutrient values prefilled.
        if (products.get(position).tableNumber == 3) {
            Intent intent = new Intent(getApplicationContext(), CreateDish.class);
            intent.putExtra("dishId", products.get(position).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), CreateProduct.class);
            intent.putExtra("id", products.get(position).id);
            intent.putExtra("tableNumber", products.get(position).tableNumber);
            intent.putExtra("name", products.get(position).name);
            intent.putExtra("protein", products.get(position).protein);
            intent.putExtra("fat", products.get(position).fat);
            intent.putExtra("carbs", products.get(position).carbs);
            intent.putExtra("kcal", products.get(position).kcal);
            startActivity(intent);
        }

        // The panel is closed if the list is empty while it is still showing.
        if (products.size() == 0 && productWeightLayout.getVisibility() == View.VISIBLE) {
            hideProductWeightPanel();
        }
    }

    @Override
    public void removeFromFavorites(int position) {
        // The favorite is removed by table number and id, the row leaves the list, and the adapter
        // is told about the single removed position; the selected index is not adjusted here.
        ProductDatabase productDatabase = new ProductDatabase(this);
        productDatabase.removeFavorite(products.get(position).tableNumber, products.get(position).id);
        productDatabase.close();

        // toast
        Toast.makeText(this, R.string.global_removeFavoriteSuccessful, Toast.LENGTH_SHORT).show();

        // remove item
        products.remove(position);
        adapter.onItemRemoved(position);
    }

    @Override
    public void deleteItem(int position) {
        // Clears the selection before removing the selected item, and shifts it when an item
        // above it is removed, so the selected index keeps pointing at the same item.
        if (position == adapter.getSelectedPosition()) {
            adapter.clearSelection();
        } else if (position < adapter.getSelectedPosition()) {
            adapter.selectItem(adapter.getSelectedPosition() - 1);
        }

        // Rows with tableNumber 3 are deleted with deleteDish by id; other rows are deleted
        // through deleteProduct with the whole item. In both cases the row then leaves the list
        // and the adapter is refreshed.
        if (products.get(position).tableNumber == 3) {
            ProductDatabase pdb = new ProductDatabase(getApplicationContext());
            pdb.deleteDish(products.get(position).id);
            products.remove(products.get(position));
            adapter.refresh();
            pdb.close();
        } else {
            ProductDatabase pdb = new ProductDatabase(getApplicationContext());
            pdb.deleteProduct(products.get(position));
            products.remove(products.get(position));
            adapter.refresh();
            pdb.close();
        }

        // Deleting the last row closes a weight panel that is still open.
        if (products.size() == 0 && productWeightLayout.getVisibility() == View.VISIBLE) {
            hideProductWeightPanel();
        }
    }

    @Override
    public void onItemLongPress(int position) {
    }


    /* Listeners */

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Search on the keyboard only hides the keyboard, because searching already runs as
            // the user types; done confirms the selection.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    returnSelectedProduct();
                    break;
            }

            // Returning false leaves the default editor action handling in place.
            return false;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Queries shorter than three characters start nothing and leave the current list;
            // while a task runs, the change is picked up in onPostExecute.
            if (!isSearching && s.length() > 2) {
                new SearchProductsTask().execute(Editable.Factory.getInstance().newEditable(s));
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm hides the keyboard before validating; cancel returns RESULT_CANCELED with an
            // empty intent; the other two buttons open the create screens.
            switch (v.getId()) {
                case R.id.global_dialog_add_product_button_yes:
                    hideKeyboard();
                    returnSelectedProduct();
                    break;

                case R.id.global_dialog_add_product_button_no:
                    hideKeyboard();
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;

                case R.id.btnAddDish:
                    openCreateDish();
                    break;

                case R.id.btnAddProduct:
                    openCreateProduct();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back also ends the dialog as cancelled, so the caller gets RESULT_CANCELED whichever way
        // the user leaves.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Runs one database search per instance; the words, results and query text are per-task
     * fields, so each new search needs a new instance.
     */
    class SearchProductsTask extends AsyncTask<Editable, Void, Void> {
        ArrayList<String> tempArrayString = new ArrayList<>();
        private ArrayList<ProductData> temp = new ArrayList<>();
        private String searchedQuery = "";

        /**
         * Splits the query on spaces into words, skipping runs of spaces, and escapes the SQL LIKE
         * wildcards % and _ with a backslash. For "low  fat%" it adds "low" and "fat\%" and
         * returns true; the return value tells the database search whether escaped wildcards are
         * present.
         */
        private boolean splitQuery(ArrayList<String> words, String query) {
            boolean containsLikeTemplateSymbols = false;
            StringBuilder stringBuilder = new StringBuilder();
            boolean buildStringBuilder = false;
            for (int j = 0; j < query.length(); j++) {
                if (query.charAt(j) != ' ') {
                    if (query.charAt(j) == '%' || query.charAt(j) == '_') {
                        stringBuilder.append("\\" + query.charAt(j));
                        containsLikeTemplateSymbols = true;
                    } else {
                        // An apostrophe is replaced with a double quote inside the word, so
                        // "kid's" becomes kid"s.
                        if (query.charAt(j) == '\'') {
                            stringBuilder.append("\"");
                        } else {
                            stringBuilder.append(query.charAt(j));
                        }
                    }
                    buildStringBuilder = true;
                } else {
                    if (buildStringBuilder) {
                        words.add(stringBuilder.toString());
                        stringBuilder = new StringBuilder();
                    }
                    buildStringBuilder = false;
                }
            }

            // Adds the last word when the query does not end in a space; both branches add it in
            // the same way.
            if (words.size() > 0 && stringBuilder.length() > 0 && buildStringBuilder) {
                words.add(stringBuilder.toString());
            } else if (words.size() == 0 && stringBuilder.length() > 0 && buildStringBuilder) {
                words.add(stringBuilder.toString());
            }

            return containsLikeTemplateSymbols;
        }

        @Override
        protected Void doInBackground(Editable... params) {
            searchedQuery = params[0].toString();
            try {
                // The query is lowercased with the device locale before splitting.
                boolean containsLikeTemplateSymbols = splitQuery(tempArrayString, searchedQuery.toLowerCase(Locale.getDefault()));

                ProductDatabase pdb;
                // A query of only spaces gives no words, so the database is not touched and the
                // task ends with no results, showing the not-found view.
                if (tempArrayString.size() > 0) {
                    pdb = new ProductDatabase(getApplicationContext());

                    // The search type chosen in onCreate decides which database search runs; only
                    // the default path passes a ProductRowMapper.
                    switch (searchType) {
                        case searchTypeDialog:
                            temp.addAll(pdb.searchProducts(tempArrayString,
                                    containsLikeTemplateSymbols, AppUtils.getUserId(getApplicationContext())));
                            break;

                        default:
                            temp.addAll(pdb.searchProductsMapped(tempArrayString,
                                    containsLikeTemplateSymbols, AppUtils.getUserId(getApplicationContext()), new ProductRowMapper()));
                            break;
                    }

                    pdb.close();
                }
            } catch (Exception e) {
                // Errors are logged and reported to the application object; results added before
                // the failure are still shown.
                String errorMessage = "DialogAddProductRecycler, AsyncTask#doInBackground(), error: " + e;
                AppLog.error(errorMessage);
                ((Xbb) getApplication()).logMessage(errorMessage);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work: blocks further searches from
            // typing and lets the confirm action work from now on.
            isSearching = true;
            searchAllowed = true;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isSearching = false;
            // An empty result shows the not-found view, hides the list and closes the weight
            // panel; otherwise the list is shown.
            if (temp.size() == 0) {
                hasResults = false;
                findViewById(R.id.global_dialog_add_product_linearlayout_productNotFount).setVisibility(View.VISIBLE);

                if (productWeightLayout.getVisibility() == View.VISIBLE) {
                    hideProductWeightPanel();
                }

                findViewById(R.id.global_dialog_add_product_recyclerview_container).setVisibility(View.GONE);
            } else {
                findViewById(R.id.global_dialog_add_product_linearlayout_productNotFount).setVisibility(View.GONE);
                findViewById(R.id.global_dialog_add_product_recyclerview_container).setVisibility(View.VISIBLE);
                hasResults = true;
            }

            // With more than four results the title is hidden, leaving more room for the list.
            if (temp.size() > 4) {
                findViewById(R.id.global_dialog_add_product_relativelayout_title).setVisibility(View.GONE);
            } else {
                findViewById(R.id.global_dialog_add_product_relativelayout_title).setVisibility(View.VISIBLE);
            }

            // Results replace the list and any selection is cleared, since old indexes no longer
            // match the new rows.
            products.clear();
            products.addAll(temp);
            adapter.clearSelection();
            adapter.refresh();
            // Catches up with typing that was skipped while this search ran: if "app" was searched
            // and the field now reads "apple", a new search for "apple" starts.
            if (searchEditText.getText().length() > 2 && !searchEditText.getText().toString().equals(searchedQuery)) {
                new SearchProductsTask().execute(Editable.Factory.getInstance().newEditable(searchEditText.getText()));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads every item available to the current user once at startup for the default search type
     * and shows them before any query is typed.
     */
    class LoadProductsTask extends AsyncTask<Editable, Void, Void> {
        private ArrayList<ProductData> tData = new ArrayList<>();

        @Override
        protected Void doInBackground(Editable... query) {
            ProductDatabase pdb = new ProductDatabase(getApplicationContext());
            // Items are loaded for the user id from AppUtils.getUserId.
            tData.addAll(pdb.getAllProducts(AppUtils.getUserId(getApplicationContext())));
            pdb.close();
            AppLog.trace("ProductsDataBaseHelper", "tData.size(): " + tData.size());
            return null;
        }

        @Override
        protected void onPreExecute() {
            isSearching = true;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isSearching = false;
            // Only a non-empty load shows the list and allows confirming; an empty load leaves the
            // not-found view unchanged.
            if (tData.size() > 0) {
                findViewById(R.id.global_dialog_add_product_recyclerview_container).setVisibility(View.VISIBLE);
                searchAllowed = true;
                hasResults = true;
            }

            if (tData.size() > 4) {
                findViewById(R.id.global_dialog_add_product_relativelayout_title).setVisibility(View.GONE);
            } else {
                findViewById(R.id.global_dialog_add_product_relativelayout_title).setVisibility(View.VISIBLE);
            }

            products.clear();
            products.addAll(tData);
            adapter.clearSelection();
            adapter.refresh();
            // Typing done during the load was skipped, so a query of three or more characters is
            // searched now.
            if (searchEditText.getText().length() > 2) {
                new SearchProductsTask().execute(Editable.Factory.getInstance().newEditable(searchEditText.getText()));
            }
            super.onPostExecute(aVoid);
        }
    }
}
