/*
 * Builds a dish from products and stores it, or replaces a stored one when an id is passed in.
 * Products picked in FindProductActivity come back under request 1400 and are appended to
 * dishItems, the list the FoodListAdapter shows. Servings come back from CreateServingsActivity
 * under 1402, and the servings-per-dish count comes from a number dialog. saveDish joins the name,
 * items, weight, servings, favourite mark and server id into a database row and a DishSave.
 * Leaving with products listed first asks through a yes/no dialog whose answer returns under 1401.
 */
package bridetec.ui.screens.food.create.dish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.dialogs.fragment.GetNumberDialog;
import bridetec.ui.screens.food.create.servingsList.CreateServingsActivity;
import bridetec.ui.screens.food.findProduct.FindProductActivity;
import app.base.BaseActivity;
import app.common2.FontLoader;
import app.common2.NumberParser;
import app.database2.ProductDatabaseHelper;
import app.dish.DishSave;
import app.food.FoodEntry;
import app.food.FoodListAdapter;
import product2.ProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CreateDish extends BaseActivity {

// ----–---–---–---Variables---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	//GUI
	private Typeface regularTypeface;
	private Typeface boldTypeface;
	EditText dishNameEdit;
	EditText weightEdit;
	private RecyclerView listView;
	private FoodListAdapter dishAdapter;
	/**
	 * Raw list of FoodEntry objects shared by reference with the adapter; adding to it and calling
	 * notifyDataSetChanged is how the list updates, and saveDish casts every element back to
	 * FoodEntry.
	 */
	ArrayList dishItems = new ArrayList<>();
	TextView tvServingsInDishCount;
	TextView tvServingsCount;
	ImageView ivServings;
	/**
	 * Serving name to weight in grams, as CreateServingsActivity edits it.
	 */
	private HashMap servings = new LinkedHashMap();
	/**
	 * Zero means no serving is derived from the dish weight on save, because saveDish only adds
	 * one when this is above zero.
	 */
	private int servingsInDish = 0;
	/**
	 * The edited dish's id, favourite mark and server id; -1 for a new dish.
	 */
	private int dishId = -1;
	private boolean favorite = false;
	/**
	 * Empty for a new dish; for an edited dish the stored value is passed unchanged to both the
	 * database save and DishSave.
	 */
	private String backId = "";
		
	//Interaction
	private View.OnClickListener addProductListener = v -> startActivityForResult(new Intent(this, FindProductActivity.class).putExtra("searchType", 1), 1400);
	/**
	 * One listener serves both buttons: the save id saves, and any other view, which is the cancel
	 * button, goes through the same exit check as back.
	 */
	private View.OnClickListener buttonListener = v -> { if (v.getId() == R.id.activity_createdish_button_save) saveDish(); else confirmExit(); };
	
// ----–---–---–---Method onCreate()---–---–---–---–---–---–---–---–---–---–---–---–---–	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createdish);
        
	    //Typefaces
	    regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	    boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
	    
        //Count activity starts
    	SharedPreferences settings = getSharedPreferences("preferences", 0);
    	// The default of -1 makes the first start store 0; every onCreate adds one, and commit
    	// writes it before the screen is built.
    	int startsActivitiesCounter = settings.getInt("startsActivitiesCounter[CreateDish]", -1);
    	SharedPreferences.Editor preferencesEditor = settings.edit();    	
    		int startsCounter = startsActivitiesCounter + 1;
    		preferencesEditor.putInt("startsActivitiesCounter[CreateDish]", startsCounter);
    	preferencesEditor.commit();
	    
        //Init Edits
        dishNameEdit = (EditText)findViewById(R.id.activity_createdish_edittext_dishName);
        weightEdit = (EditText)findViewById(R.id.activity_createdish_edittext_dishWeightAfterCoock);
        
        //Set HTML title
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock)).
        	setText(Html.fromHtml(getResources().getString(R.string.activity_createdish_textview_dishWeightAfterCoock)));
 
        //Cancel Button Init
        ((Button)findViewById(R.id.activity_createdish_button_cancel)).setOnClickListener(buttonListener);

        //Save Button Init
        ((Button)findViewById(R.id.activity_createdish_button_save)).setOnClickListener(buttonListener);
        
	    //Adapter Init
        dishAdapter = new FoodListAdapter(this, dishItems, null);
        
	    //Inflate Footer
	    View footer = getLayoutInflater().inflate(R.layout.global_header_footer, null);
	    
	    //Add button with footer
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_foodtwoactivity_addeatingactivity_footer_button_addProduct);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setTypeface(regularTypeface);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setOnClickListener(addProductListener);
        
        //and ListView Init & Fill
	    listView = (RecyclerView)findViewById(R.id.activity_createdish_listview);
	    listView.setLayoutManager(new LinearLayoutManager(this));
	    ((ViewGroup) listView.getParent()).addView(footer);
	    listView.setAdapter(dishAdapter);
	    
        //Set Typefaces for TextViews & Edits
        ((TextView)findViewById(R.id.activity_createdish_textview_title)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishName)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock_notification)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock_gramm)).setTypeface(regularTypeface);
        ((EditText)findViewById(R.id.activity_createdish_edittext_dishName)).setTypeface(boldTypeface);
        ((EditText)findViewById(R.id.activity_createdish_edittext_dishWeightAfterCoock)).setTypeface(boldTypeface);
        ((Button)findViewById(R.id.activity_createdish_button_cancel)).setTypeface(regularTypeface);
        ((Button)findViewById(R.id.activity_createdish_button_save)).setTypeface(regularTypeface);

        // A dish to edit comes by id, a new one may come with a name.
        if (getIntent().hasExtra("dishName")) {
            // A passed name is applied first; when a dish id is also given, the stored name at the
            // next block overwrites it.
            dishNameEdit.setText(getIntent().getStringExtra("dishName"));
        }
        dishId = getIntent().getIntExtra("dishId", -1);
        if (dishId != -1) {
            ProductDatabaseHelper db = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
            // Loading an existing dish fills every field saveDish later writes back: name, weight,
            // products, servings, favourite mark and server id.
            ProductModel dish = db.getProduct(dishId, ProductDatabaseHelper.TABLE_DISHES);
            dishNameEdit.setText(dish.getProductName());
            weightEdit.setText(String.valueOf(db.getDishWeight(dishId)));
            dishItems.addAll(db.getDishProducts(dishId));
            // Stored servings are copied into the existing LinkedHashMap, keeping the order in
            // which the returned map yields them.
            servings.putAll(dish.getServingsMap());
            favorite = dish.isFavorite();
            backId = dish.getBackendId();
        }
        // Both counters show the starting state: the number of named servings and a
        // servings-in-dish count that is 0 until set.
        tvServingsCount.setText(String.valueOf(servings.size()));
        tvServingsInDishCount.setText(String.valueOf(servingsInDish));
    }

    /**
     * Opens the servings editor with the current servings; the edited map comes back under
     * request 1402.
     */
    void onServingClick() {
        // The map travels as a Serializable extra, so the editor works on its own copy; edits
        // reach this screen only through the result handled under 1402.
        startActivityForResult(new Intent(this, CreateServingsActivity.class).putExtra("EXTRA_SERVINGS", servings), 1402);
    }

    /**
     * The number of servings the whole dish makes. On save it becomes a serving of the dish weight
     * divided by this number.
     */
    void onSetServingsInDishClick() {
        GetNumberDialog.newInstance(getString(R.string.activity_createdish_servingsInDish), value -> {
            // A count of zero or less leaves the derived serving out at save time, since saveDish
            // checks for a positive count.
            servingsInDish = (int) value;
            tvServingsInDishCount.setText(String.valueOf(servingsInDish));
        }).show(getSupportFragmentManager(), "GetNumberDialog");
    }

    /**
     * Stores the dish under a new id (an edited dish is replaced), queues it for the server and
     * closes. The weight after cooking defaults to the sum of the product weights.
     */
    final void saveDish() {
        String name = dishNameEdit.getText().toString().trim();
        // A trimmed empty name or an empty product list only shows a toast; the screen stays open
        // with nothing saved.
        if (name.isEmpty() || dishItems.size() == 0) {
            Toast.makeText(this, R.string.activity_createdish_toast_fillFields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty or unparseable text falls back to 0, which the next check treats as no weight
        // given.
        double weight = NumberParser.parseDouble(weightEdit.getText().toString().trim(), 0);
        if (weight <= 0) {
            for (Object item : dishItems) {
                // Each product adds its weight value times its coefficient, e.g. 150 × 1 plus 2 ×
                // 50 gives 250 g.
                weight += ((FoodEntry) item).productWeightValue * ((FoodEntry) item).productWeightCoeff;
            }
        }
        if (servingsInDish > 0) {
            // Example: 250 g over 4 servings is 62.5, which Math.round turns into 63; the key is a
            // fixed string, so an existing entry with that name is overwritten, not duplicated.
            servings.put(getString(R.string.activity_createdish_servingName), (int) Math.round(weight / servingsInDish));
        }
        ProductDatabaseHelper db = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
        if (dishId != -1) {
            // An edited dish is removed before saving, so the saved row replaces it and gets the
            // new id returned below.
            db.deleteProductById(ProductDatabaseHelper.TABLE_DISHES, dishId);
        }
        int newId = db.saveDishWithBackId(name, dishItems, weight, favorite, servings, backId);
        // -1 means no row was stored; nothing is then queued, yet the activity still closes.
        if (newId != -1) {
            new DishSave(newId, name, dishItems, weight, favorite, servings, backId).saveAsync();
        }
        finish();
    }

// ----–---–---–---Method onPause() (called on Disappear)---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
    
    @Override
    protected void onPause() {
        // The fade transition is set on every pause, so it also applies when the screen closes
        // through finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
    
// ----–---–---–---Method onBackPressed()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
   
    @Override
    public void onBackPressed() {
    	// Back follows the same path as the cancel button.
    	confirmExit();
    }

// ----–---–---–---Method confirmExit()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
    
    final void confirmExit() {
        // With no products there is nothing to lose, so the screen closes at once without asking.
        if (dishItems.size() != 0) {
        	//String
    		String title = getResources().getString(R.string.activity_createdish_dialogYesNo_title);
    		String body = getResources().getString(R.string.activity_createdish_dialogYesNo_body);
    		String btnYes = getResources().getString(R.string.global_yes);
    		String btnNo = getResources().getString(R.string.global_no);
            
            Intent intent = new Intent();
    	    intent.setClass(getApplicationContext(), DialogYesNo.class);
    	    intent.putExtra("title", title);
    	    intent.putExtra("body", body);
    	    intent.putExtra("btnYes", btnYes);
    	    intent.putExtra("bntNo", btnNo);
    	    // The dialog's answer is handled in onActivityResult under 1401.
    	    startActivityForResult(intent, 1401); 
		}
		else {
    		finish();
    		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}    	
    }

// ----–---–---–---Method getPercent()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

    //Rounded share of part in total (in percent), 0 if either value is 0
    static double getPercent(CreateDish dish, double total, double part) {
        // Example: part 30 of total 120 gives 25; Math.round returns a long, widened here to
        // double.
        return total != 0 && part != 0 ? Math.round(100 * part / total) : 0;
    }

// ----–---–---–---Method onActivityResult()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        //If resultCode (input dataIntent)
        if (resultCode == RESULT_OK){     
            //Checking requestCode (reason for call)
        	switch (requestCode) {
        		//Product added
	        	case 1400: 
	        		// Only RESULT_OK returns reach this switch, so a cancelled search adds
	        		// nothing; the returned FoodEntry goes into the shared list before the adapter
	        		// is notified.
	        		FoodEntry dish = (FoodEntry) dataIntent.getSerializableExtra("product");
	        		
	        		dishItems.add(dish);
	        		dishAdapter.notifyDataSetChanged();
					break;
	        	case 1402:
	        		// The servings editor returns the whole edited map.
	        		servings = (HashMap) dataIntent.getSerializableExtra("EXTRA_SERVINGS");
	        		// The returned map replaces the field outright, so the counter and later saves
	        		// use the edited servings.
	        		tvServingsCount.setText(String.valueOf(servings.size()));
	        		break;
	        	case 1401: 
	        		// Only a true "result" closes the screen; false or a missing extra keeps the
	        		// dish open for editing.
	        		if (dataIntent.getBooleanExtra("result", false)) {
	        			finish();
	        			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	        		}
	        		break;
        	}
        }
    }    
}
