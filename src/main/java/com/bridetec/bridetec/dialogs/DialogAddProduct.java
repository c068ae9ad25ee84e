/*
 * Runs as a dialog-styled activity where the user either picks a product found by search plus a
 * weight, or quickly creates a product, and the choice is returned to the caller as intent extras.
 * onCreate binds the inputs, search field, result list and weight-unit spinner to listener
 * objects, each of which receives this activity. confirmSelection then reads the package-private
 * fields those parts share. With useSearch and productSelected both true, the found product is
 * returned. With search used but nothing selected, the quick-create values are checked, saved
 * through ProductDatabaseHelper and returned. Success sets result -1 and finishes; the back key
 * returns 0.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chart.view.RatingFormatter;
import com.bridetec.lite.R;
import com.bridetec.bridetec.food.CreateDish;
import com.bridetec.bridetec.food.CreateProduct;
import app.common2.FontLoader;
import com.bridetec.bridetec.main.ProductDatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

public class DialogAddProduct extends Activity
{

	/**
	 * Holds the weight input and is also handed to ProductListAdapter in onCreate.
	 */
	LinearLayout weightLayout;

	Spinner weightSpinner;
	private WeightUnitAdapter weightAdapter;
	ProductListAdapter productAdapter;
	TextView notFoundText;
	private ListView resultsList;
	private EditText searchField;
	EditText weightInput;
	EditText createNameInput;
	EditText proteinInput;
	EditText fatInput;
	EditText carbsInput;
	EditText kcalInput;
	boolean isLoading = false;
	/**
	 * confirmSelection uses these two flags to choose between returning a searched product and
	 * quick create; in this class only markSearchUsed sets useSearch, and productSelected is never
	 * set.
	 */
	boolean productSelected = false;
	boolean useSearch = false;
	private boolean menuEnabled = false;
	/**
	 * Search results. The same list object is given to productAdapter, indexed by position in
	 * confirmSelection and by info.id in onContextItemSelected.
	 */
	ArrayList foundProducts = new ArrayList();
	private Typeface regularTypeface;
	private Typeface boldTypeface;

	/**
	 * Quick-create nutrient values; confirmSelection reads these numbers and never parses the
	 * protein, fat, carbs or kcal EditTexts itself.
	 */
	double proteinGrams = 0, fatGrams = 0, carbsGrams = 0, kcalValue = 0;

	/**
	 * Rounds half up to one decimal through a float. For 2.36, d is 23.6 and its fraction 0.6 is
	 * at least 0.5, so i becomes 24 and the result is 2.4. For 2.34, d is 23.4, i becomes 23 and
	 * the result is 2.3.
	 */
	static double roundToTenth(double value, int afterComma)
	{
		float d = (float) value * 10;
		int i = (int) ((d - (int) d) >= .5f ? d + 1 : d);
		return (double) i / 10;
	}

	/**
	 * Either finishes the dialog with a result intent or shows one Toast naming what is missing.
	 * It is static and takes the activity, so it works only through that activity's fields and
	 * widgets.
	 */
	static void confirmSelection(DialogAddProduct product)
	{
		double weight;

		// An empty or unparsable weight counts as 0. A comma decimal separator is accepted, so
		// "1,5" parses as 1.5.
		if (product.weightInput.getText().length() > 0)
		{
			try
			{
				weight = Double.parseDouble(product.weightInput.getText().toString().replace(',', '.'));
			}
			catch (NumberFormatException e)
			{
				weight = 0;
			}
		}
		else
		{
			weight = 0;
		}

		// Search path, taken only when a product has been picked from the search results.
		if (product.productSelected && product.useSearch)
		{
			int position = product.productAdapter.getSelectedPosition();

			// The weight must exceed 0.1. A weight above 0 but at most 0.1, such as 0.05, matches
			// none of the branches below and shows nothing.
			if (position != -1 && weight > 0.1)
			{
				// The coefficient and name come from the WeightUnit selected in the spinner and
				// are sent alongside the weight; they are not applied to it here.
				int coefficient = ((WeightUnit) product.weightSpinner.getSelectedItem()).coefficient;

				Intent intent = new Intent();
				intent.putExtra("productName", ((ProductItem) product.foundProducts.get(position)).name);
				intent.putExtra("productProtein", roundToTenth(((ProductItem) product.foundProducts.get(position)).protein, 1));
				intent.putExtra("productFat", roundToTenth(((ProductItem) product.foundProducts.get(position)).fat, 1));
				intent.putExtra("productCarbs", roundToTenth(((ProductItem) product.foundProducts.get(position)).carbs, 1));
				intent.putExtra("productKcal", roundToTenth(((ProductItem) product.foundProducts.get(position)).kcal, 1));
				intent.putExtra("weightValue", roundToTenth(weight, 1));
				intent.putExtra("weightValueCoefficient", coefficient);
				intent.putExtra("weightValueName", ((WeightUnit) product.weightSpinner.getSelectedItem()).name);

				// -1 is Activity.RESULT_OK.
				product.setResult(-1, intent);
				product.finish();
			}
			else if (position == -1)
			{
				Toast.makeText(product.getApplicationContext(), R.string.global_dialog_add_product_Toast_selectProduct,
						Toast.LENGTH_LONG).show();
			}
			else if (weight == 0)
			{
				Toast.makeText(product.getApplicationContext(), R.string.global_dialog_add_product_Toast_setProductWeight,
						Toast.LENGTH_LONG).show();
			}
		}
		else if (!product.useSearch)
		{
			// Reached when search was never used; quick create therefore needs useSearch true and
			// productSelected false.
			Toast.makeText(product.getApplicationContext(),
					R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_userDontUseSearch, Toast.LENGTH_LONG).show();
		}
		else
		{
			// quick create
			product.newProductName = product.createNameInput.getText().toString();

			// Accepts only if protein + fat + carbs is at most 100 grams, kcal and weight are
			// positive, and the name is non-empty. For example, 60 + 30 + 20 = 110 fails here and
			// gets no Toast, because the checks below cover only an empty name and zero values.
			if (product.proteinGrams + product.fatGrams + product.carbsGrams <= 100 && product.kcalValue > 0 && weight > 0
					&& product.newProductName.length() != 0)
			{
				// The product is written to the database before the result is returned, and the
				// helper is closed right after the insert.
				ProductDatabaseHelper db = new ProductDatabaseHelper(product.getApplicationContext());

				ProductItem item = new ProductItem();
				item.name = product.newProductName;
				item.protein = product.proteinGrams;
				item.fat = product.fatGrams;
				item.carbs = product.carbsGrams;
				item.kcal = product.kcalValue;

				db.insert(item);
				db.close();

				int coefficient = ((WeightUnit) product.weightSpinner.getSelectedItem()).coefficient;

				Intent intent = new Intent();
				intent.putExtra("productName", product.newProductName);
				// Quick-create values go through RatingFormatter.roundValue, while the search path
				// uses roundToTenth.
				intent.putExtra("productProtein", RatingFormatter.roundValue(product.proteinGrams));
				intent.putExtra("productFat", RatingFormatter.roundValue(product.fatGrams));
				intent.putExtra("productCarbs", RatingFormatter.roundValue(product.carbsGrams));
				intent.putExtra("productKcal", RatingFormatter.roundValue(product.kcalValue));
				intent.putExtra("weightValue", RatingFormatter.roundValue(weight));
				intent.putExtra("weightValueCoefficient", coefficient);
				intent.putExtra("weightValueName", ((WeightUnit) product.weightSpinner.getSelectedItem()).name);

				product.setResult(-1, intent);
				product.finish();
			}
			else if (product.newProductName.length() == 0)
			{
				// The messages are checked in order, so only the first problem is reported: name,
				// then all-zero nutrients, then kcal, then weight.
				Toast.makeText(product.getApplicationContext(),
						R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setProductName, Toast.LENGTH_LONG).show();
			}
			else if (product.proteinGrams + product.fatGrams + product.carbsGrams == 0)
			{
				Toast.makeText(product.getApplicationContext(),
						R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setProductEnergy, Toast.LENGTH_LONG).show();
			}
			else if (product.kcalValue == 0)
			{
				Toast.makeText(product.getApplicationContext(),
						R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setKCal, Toast.LENGTH_LONG).show();
			}
			else if (weight == 0)
			{
				Toast.makeText(product.getApplicationContext(),
						R.string.global_dialog_add_product_Toast_setProductWeight_quickCreateProduct, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sets useSearch to true, which confirmSelection requires before either path can succeed.
	 */
	static void markSearchUsed(DialogAddProduct product, boolean used)
	{
		product.useSearch = true;
	}

	// 1 when the saved language is 1, or when none is saved and the system language is Russian; otherwise 0
	static int getAppLanguage(DialogAddProduct product)
	{
		// Mode 0 is private mode, and -1 is the default returned when no language has been saved.
		switch (product.getSharedPreferences("preferences", 0).getInt("defaultAppLang", -1))
		{
		case -1:
			// Compares the lowercased display name of the default locale's language.
			if (Locale.getDefault().getDisplayLanguage().toLowerCase()
					.compareTo("\u0440\u0443\u0441\u0441\u043a\u0438\u0439") == 0)
			{
				return 1;
			}
			return 0;

		case 1:
			return 1;

		default:
			return 0;
		}
	}

	/**
	 * Set by confirmSelection from the name field on each quick-create attempt.
	 */
	String newProductName;

	/**
	 * Like every listener field here, this is initialised before onCreate runs and holds this
	 * activity.
	 */
	private TextView.OnEditorActionListener editorActionListener = new ProductEditorActionListener(this);

	private TextWatcher proteinWatcher = new ProteinTextWatcher(this);

	private TextWatcher fatWatcher = new FatTextWatcher(this);

	private TextWatcher carbsWatcher = new CarbsTextWatcher(this);

	private TextWatcher kcalWatcher = new KcalTextWatcher(this);

	@Override
	public void onBackPressed()
	{
		// Result 0 is Activity.RESULT_CANCELED with an empty intent. It is set before finishing so
		// the caller receives a cancel.
		this.setResult(0, new Intent());
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// info.id is used as an index into foundProducts, so the adapter's item ids must equal
		// list positions.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId())
		{

		// Id 0 is the delete item added in onCreateContextMenu.
		case 0:
			ProductDatabaseHelper db = new ProductDatabaseHelper(this.getApplicationContext());

			// The row is deleted from the database first, then removed from the list with
			// remove(Object), which drops the first equal element. The adapter is then refreshed
			// with the shortened list.
			db.delete((ProductItem) this.foundProducts.get((int) info.id));
			this.foundProducts.remove(this.foundProducts.get((int) info.id));
			this.productAdapter.updateItems(this.foundProducts);

			db.close();

			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	private AbsListView.OnScrollListener scrollListener = new ProductListScrollListener(this);

	private View.OnClickListener clickListener = new ProductDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.global_dialog_add_product);
		// The dialog window spans the full width and sizes its height to its content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		this.regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		this.boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		try
		{
			// setFinishOnTouchOutside exists only from API 11. The version check and the empty
			// catch keep setup running on older devices, and false stops outside touches from
			// closing the dialog.
			if (android.os.Build.VERSION.SDK_INT >= 11)
			{
				setFinishOnTouchOutside(false);
			}
		}
		catch (Exception e)
		{

		}

		// Set just before the check below, so the menu button is always shown and the options menu
		// always gets its items.
		this.menuEnabled = true;

		this.createNameInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_createProductName);
		this.proteinInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_proteinValue);
		this.fatInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_fatValue);
		this.carbsInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_carbsValue);
		this.kcalInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_kCalValue);

		this.proteinInput.addTextChangedListener(this.proteinWatcher);
		this.fatInput.addTextChangedListener(this.fatWatcher);
		this.carbsInput.addTextChangedListener(this.carbsWatcher);
		this.kcalInput.addTextChangedListener(this.kcalWatcher);

		this.resultsList = (ListView) findViewById(R.id.global_dialog_add_product_listview);
		this.resultsList.setOnScrollListener(this.scrollListener);
		this.weightLayout = (LinearLayout) findViewById(R.id.global_dialog_add_product_linearlayout_productWeight);

		// This is the same view as weightInput below; the editor action listener is attached
		// through this local reference.
		EditText weight = (EditText) this.weightLayout.findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble);
		weight.setOnEditorActionListener(this.editorActionListener);

		this.weightAdapter = new WeightUnitAdapter(this.getApplicationContext(), this.regularTypeface);
		this.weightSpinner = (Spinner) findViewById(R.id.global_dialog_add_product_spinner_productWeightValue);
		this.weightSpinner.setAdapter(this.weightAdapter);
		this.weightInput = (EditText) findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble);

		this.notFoundText = (TextView) findViewById(R.id.global_dialog_add_product_textview_productNotFound);
		this.searchField = (EditText) findViewById(R.id.global_dialog_add_product_edittext_searchField);
		// searchWatcher is declared at the end of the class, but all field initialisers run before
		// onCreate, so it is not null here.
		this.searchField.addTextChangedListener(this.searchWatcher);

		// The adapter receives the shared result list together with the weight layout and the
		// search field.
		this.productAdapter = new ProductListAdapter(this.getApplicationContext(), this.foundProducts, this.regularTypeface,
				this.boldTypeface, this.weightLayout, this.searchField);

		this.resultsList.setAdapter(this.productAdapter);

		// The yes and no buttons share one click listener; the local variable is reused for the
		// second button.
		Button no = (Button) findViewById(R.id.global_dialog_add_product_button_no);
		no.setOnClickListener(this.clickListener);
		no = (Button) findViewById(R.id.global_dialog_add_product_button_yes);
		no.setOnClickListener(this.clickListener);

		if (menuEnabled)
		{
			((ImageButton) findViewById(R.id.global_dialog_add_product_menu_btn)).setOnClickListener(this.clickListener);
			((ImageButton) findViewById(R.id.global_dialog_add_product_menu_btn)).setVisibility(View.VISIBLE);
		}
		else
		{
			((ImageButton) findViewById(R.id.global_dialog_add_product_menu_btn)).setVisibility(View.INVISIBLE);
		}

		// Enables long-press on the results, which shows the delete item from onCreateContextMenu.
		registerForContextMenu(resultsList);

		// Asks for the soft keyboard to be shown when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		((TextView) findViewById(R.id.global_dialog_add_product_title)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_productNotFound)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_searchClarification)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_pleaseWait)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_productWeight)).setTypeface(this.regularTypeface);
		((EditText) findViewById(R.id.global_dialog_add_product_edittext_searchField)).setTypeface(this.regularTypeface);
		((EditText) findViewById(R.id.global_dialog_add_product_edittext_productWeightDouble)).setTypeface(this.regularTypeface);
		((Button) findViewById(R.id.global_dialog_add_product_button_yes)).setTypeface(this.regularTypeface);
		((Button) findViewById(R.id.global_dialog_add_product_button_no)).setTypeface(this.regularTypeface);

		// quick create
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_carbs)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_fat)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_protein)).setTypeface(this.regularTypeface);

		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_gramm_carbs)).setTypeface(
				this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_gramm_fat)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_gramm_protein)).setTypeface(
				this.regularTypeface);

		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_kCal)).setTypeface(this.regularTypeface);

		((TextView) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_carbsValue)).setTypeface(
				this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_fatValue)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_kCalValue)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_proteinValue)).setTypeface(
				this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_edittext_quickCreateProduct_createProductName)).setTypeface(
				this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_energyInCreateProduct)).setTypeface(
				this.regularTypeface);
		((TextView) findViewById(R.id.global_dialog_add_product_textview_quickCreateProduct_quickProductCreate)).setTypeface(
				this.regularTypeface);
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Group 0, id 0, order 1; id 0 is what onContextItemSelected handles as delete.
		menu.add(0, 0, 1, R.string.global_delete);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (menuEnabled)
		{
			// Ids 0 and 1 map to CreateProduct and CreateDish in onOptionsItemSelected.
			menu.add(0, 0, 1, R.string.global_dialog_add_product_menuItem_addProduct);
			menu.add(0, 1, 2, R.string.global_dialog_add_product_menuItem_addDish);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 0:
			// Started without a result and without finishing, so this dialog stays on the back
			// stack underneath.
			startActivity(new Intent(getApplicationContext(), CreateProduct.class));
			break;

		case 1:
			startActivity(new Intent(getApplicationContext(), CreateDish.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private TextWatcher searchWatcher = new SearchTextWatcher(this);
}
