/*
 * Shows a form to create or edit a product with its name, protein, fat, carbs, kcal and a favorite
 * flag. An intent extra "id" other than -1 selects edit mode. In edit mode the fields are read
 * from the extras and the inputs are filled by delayed runnables, the last of which attaches the
 * text watchers; in create mode the watchers are attached at once. The protein, fat and carbs
 * watchers keep their sum at most 100 and rewrite the kcal input from them, while the kcal watcher
 * only parses its own input. Save checks these values, then updates or adds the product through
 * ProductDatabase and closes the screen.
 */
package bridetec.ui.screens.food.create;

import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetec.lite.R;

import java.text.DecimalFormat;

import bridetec.main.data.products.ProductDatabase;
import app.base.BaseActivity;
import bridetec.ui.screens.dialogs.addProduct.ProductData;
import app.common2.FontLoader;
import bridetec.util.ScreenUtils;
import app.common2.AppUtils;

public class CreateProduct extends BaseActivity
{
    private Typeface regularTypeface = null;
    private Typeface mediumTypeface = null;
    /**
     * Record being edited, or -1 when the screen creates a new product.
     */
    private int recordId;
    /**
     * Passed only to updateProduct when an edit is saved.
     */
    private int tableNumber;
    /**
     * Current values as parsed by the watchers or read from the extras; save writes these fields,
     * not the input texts.
     */
    private double protein = 0;
    private double fat = 0;
    private double carbs = 0;
    private double kcal = 0;

    /**
     * Starts true; in edit mode the IS_FAVORITE extra replaces it before the icon's initial state
     * is applied.
     */
    private boolean favorite = true;
    private ImageView favoriteIcon;
    private TextInputEditText nameInput;
    private TextInputEditText proteinInput;
    private TextInputEditText fatInput;
    private TextInputEditText carbsInput;
    private TextInputEditText kcalInput;
    /**
     * Read from the name input only when save is pressed.
     */
    private String productName;

    /**
     * Shows at most one fraction digit without trailing zeros: 36.0 prints as 36 and 4.5 as 4.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_createproduct);

        regularTypeface = FontLoader.load(this, "Roboto-Regular.ttf");
        mediumTypeface = FontLoader.load(this, "Roboto-Medium.ttf");

        // The keep-screen-on flag follows the app setting each time the screen is created, being
        // explicitly added or cleared.
        if (ScreenUtils.isScreenAlwaysOn(getApplication()))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The inputs are looked up before the intent is read, because both modes fill or watch
        // them.
        nameInput = (TextInputEditText) findViewById(R.id.teitProductName);
        proteinInput = (TextInputEditText) findViewById(R.id.teitProt);
        fatInput = (TextInputEditText) findViewById(R.id.teitFat);
        carbsInput = (TextInputEditText) findViewById(R.id.teitCarbs);
        kcalInput = (TextInputEditText) findViewById(R.id.teitKCal);

        // A missing id extra yields -1 and therefore create mode.
        recordId = getIntent().getIntExtra("id", -1);
        tableNumber = getIntent().getIntExtra("tableNumber", -1);

        String actionBarTitle;

        // Edit product
        if(recordId != -1)
        {
            actionBarTitle = getString(R.string.activity_createproduct_textview_title_edit);

            //Set product name and energy
            protein = getIntent().getDoubleExtra("protein", 0);
            fat = getIntent().getDoubleExtra("fat", 0);
            carbs = getIntent().getDoubleExtra("carbs", 0);
            kcal = getIntent().getDoubleExtra("kcal", 0);
            favorite = getIntent().getBooleanExtra("IS_FAVORITE", true);
            // The inputs are filled at staggered delays, with kcal last at 468 ms. The kcal setter
            // attaches the watchers, so filling protein, fat and carbs does not replace the kcal
            // from the extras with a computed value.
            nameInput.postDelayed(new DelayedTextSetter(nameInput, getIntent().getStringExtra("name")), 125);
            proteinInput.postDelayed(new DelayedTextSetter(proteinInput, AppUtils.toDisplayString(protein)), 250);
            fatInput.postDelayed(new DelayedTextSetter(fatInput, AppUtils.toDisplayString(fat)), 375);
            carbsInput.postDelayed(new DelayedTextSetter(carbsInput, AppUtils.toDisplayString(carbs)), 437);
            kcalInput.postDelayed(new DelayedTextSetter(kcalInput, AppUtils.toDisplayString(kcal)), 468);
        }
        // Create product
        else
        {
            actionBarTitle = getString(R.string.activity_createproduct_textview_title);

            // This local shadows the productName field, which is assigned only on save.
            String productName = getIntent().getStringExtra("productName");

            if (productName == null)
            {
                productName = "";
            }

            nameInput.setText(productName);
            // Puts the cursor after any prefilled name.
            nameInput.setSelection(nameInput.getText().length());

            proteinInput.addTextChangedListener(proteinWatcher);
            fatInput.addTextChangedListener(fatWatcher);
            carbsInput.addTextChangedListener(carbsWatcher);
            kcalInput.addTextChangedListener(kcalWatcher);

            // Show the keyboard
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        setActionBarTitle(actionBarTitle);

        findViewById(R.id.activity_createproduct_button_cancel).setOnClickListener(clickListener);

        findViewById(R.id.activity_createproduct_button_save).setOnClickListener(clickListener);

        favoriteIcon = (ImageView) findViewById(R.id.ivFavorite);
        // A zero-length alpha animation with fill-after sets the icon's starting visibility:
        // opaque when favorite, transparent otherwise. animateFavoriteIcon later fades from this
        // state.
        Animation initialFavoriteState = new AlphaAnimation(favorite ? 1f : 0f, favorite ? 1f : 0f);
        initialFavoriteState.setFillAfter(true);
        favoriteIcon.startAnimation(initialFavoriteState);
        findViewById(R.id.llFavorite).setOnClickListener(clickListener);
        TextView favoriteText = (TextView) findViewById(R.id.tvFavorite);
        favoriteText.setTypeface(regularTypeface);

        applyFonts();
    }

    private void applyFonts()
    {
        AppUtils.init(getApplicationContext());
        TextView createProduct_textView_inOneHundredGramms = (TextView) findViewById(R.id.activity_createproduct_textview_inOneHundredGramms);
        createProduct_textView_inOneHundredGramms.setTypeface(regularTypeface);
        createProduct_textView_inOneHundredGramms.setTextSize(TypedValue.COMPLEX_UNIT_PX, createProduct_textView_inOneHundredGramms.getTextSize() * 1.0f);

        Button createProduct_button_cancel = (Button) findViewById(R.id.activity_createproduct_button_cancel);
        createProduct_button_cancel.setTypeface(mediumTypeface);
        createProduct_button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, createProduct_button_cancel.getTextSize() * 1.0f);

        Button createProduct_button_save = (Button) findViewById(R.id.activity_createproduct_button_save);
        createProduct_button_save.setTypeface(mediumTypeface);
        createProduct_button_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, createProduct_button_save.getTextSize() * 1.0f);
    }

    @Override
    protected void onPause()
    {
        // Sets the fade animations used for the window transition while this screen goes to the
        // background or closes.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    private void animateFavoriteIcon()
    {
        // Runs after favorite has been toggled: it fades the icon in from 0 to 1 when the flag
        // became true and out from 1 to 0 when it became false, holding the end state.
        Animation favoriteIconAnimation = new AlphaAnimation(favorite ? 0f :1f, !favorite ? 0f :1f);
        favoriteIconAnimation.setDuration(250);
        favoriteIconAnimation.setFillAfter(true);
        favoriteIcon.startAnimation(favoriteIconAnimation);
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.activity_createproduct_button_cancel:
                    CreateProduct.this.finish();
                    break;
                case R.id.activity_createproduct_button_save:
                    productName = nameInput.getText().toString();
                    // Saves only with a non-empty name, kcal above zero and protein plus fat plus
                    // carbs at most 100; for example, protein 10, fat 5, carbs 20 and kcal 165
                    // pass.
                    if (protein + fat + carbs <= 100 && kcal > 0 && productName.length() != 0)
                    {
                        // A new database helper is opened for each save.
                        ProductDatabase productDatabase = new ProductDatabase(getApplicationContext());

                        if(recordId != -1)
                        {
                            // An edit updates the existing record using the tableNumber and
                            // recordId from the intent.
                            productDatabase.updateProduct(tableNumber, recordId, productName, protein, fat, carbs, kcal, favorite);
                        }
                        else
                        {
                            ProductData product = new ProductData();
                            product.name = productName;
                            product.protein = protein;
                            product.fat = fat;
                            product.carbs = carbs;
                            product.kcal = kcal;
                            product.favorite = favorite;
                            product.type = 2;
                            productDatabase.addProduct(product);
                        }
                        // The database is closed after either write.
                        productDatabase.close();

                        CreateProduct.this.finish();
                        // The application context lets the toast appear even though the activity
                        // has already finished.
                        Toast.makeText(getApplicationContext(), R.string.activity_createdish_toast_productSaved, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Each failing check shows its own toast, so an empty name together with
                        // kcal 0 shows two toasts.
                        if (productName.length() == 0)
                        {
                            Toast.makeText(getApplicationContext(), R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setProductName, Toast.LENGTH_LONG).show();
                        }

                        if (protein + fat + carbs == 0)
                        {
                            Toast.makeText(getApplicationContext(), R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setProductEnergy, Toast.LENGTH_LONG).show();
                        }

                        if (kcal == 0)
                        {
                            Toast.makeText(getApplicationContext(), R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setKCal, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case R.id.llFavorite:
                    // Toggles before animating, since animateFavoriteIcon reads the new value.
                    favorite = !favorite;
                    animateFavoriteIcon();
                    break;
            }
        }
    };

    // Sets the text of an input; after the kcal input is filled the watchers are attached
    private class DelayedTextSetter implements Runnable
    {
        EditText target;
        String text;

        DelayedTextSetter(EditText editText, String text)
        {
            this.target = editText;
            this.text = text;
        }

        @Override
        public void run()
        {
            if(target != null)
            {
                target.setText(text);

                // Recognizes the kcal setter by view id. Being posted with the longest delay, it
                // runs last, so the watchers are attached only after every prefilled text is set.
                if(target.getId() == kcalInput.getId())
                {
                    proteinInput.addTextChangedListener(proteinWatcher);
                    fatInput.addTextChangedListener(fatWatcher);
                    carbsInput.addTextChangedListener(carbsWatcher);
                    kcalInput.addTextChangedListener(kcalWatcher);
                }
            }
        }
    }

    TextWatcher proteinWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if(editable.length() > 0)
            {
                try
                {
                    // Text that fails to parse, such as a lone '.', keeps the previous protein and
                    // kcal.
                    protein = Double.parseDouble(editable.toString());

                    // Clamps protein so the three values sum to exactly 100: with fat 30 and carbs
                    // 50, typing 40 gives 20. This watcher is detached while the clamped value is
                    // set, so it is not parsed again.
                    if (protein + fat + carbs > 100)
                    {
                        protein = 100 - fat - carbs;
                        proteinInput.removeTextChangedListener(this);
                        // Concatenating a double gives its Double.toString form, so a clamped 20
                        // shows as 20.0.
                        proteinInput.setText(protein + "");
                        proteinInput.addTextChangedListener(this);
                    }

                    // kcal counts 4 per unit of protein and carbs and 9 per unit of fat: protein
                    // 20, fat 30 and carbs 50 give 80 + 270 + 200 = 550. Writing the kcal input
                    // fires kcalWatcher, which parses the formatted text back, so kcal ends up
                    // holding the value rounded to one digit.
                    kcal = protein * 4 + fat * 9 + carbs * 4;

                    kcalInput.setText(decimalFormat.format(kcal));
                }
                catch (NumberFormatException ex)
                {
                    // Do nothing
                }
            }
            else
            {
                // Clearing the input counts as 0 and recomputes kcal from the other two values.
                protein = 0;
                kcal = protein * 4 + fat * 9 + carbs * 4;
                kcalInput.setText(decimalFormat.format(kcal));
            }
        }
    };

    TextWatcher fatWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if(editable.length() > 0)
            {
                try
                {
                    fat = Double.parseDouble(editable.toString());

                    // Same clamp as for protein: with protein 40 and carbs 50, typing 30 gives 10.
                    if (protein + fat + carbs > 100)
                    {
                        fat = 100 - protein - carbs;
                        fatInput.removeTextChangedListener(this);
                        fatInput.setText("" + fat);
                        fatInput.addTextChangedListener(this);
                    }

                    kcal = protein * 4 + fat * 9 + carbs * 4;
                    kcalInput.setText(decimalFormat.format(kcal));
                }
                catch (NumberFormatException ex)
                {
                    // Do nothing
                }
            }
            else
            {
                fat = 0;
                kcal = protein * 4 + fat * 9 + carbs * 4;
                kcalInput.setText(decimalFormat.format(kcal));
            }
        }
    };

    TextWatcher carbsWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if(editable.length() > 0)
            {
                try
                {
                    carbs = Double.parseDouble(editable.toString());

                    // With protein 30 and fat 30, typing 60 clamps carbs to 40.
                    if (protein + fat + carbs > 100)
                    {
                        carbs = 100 - protein - fat;
                        carbsInput.removeTextChangedListener(this);
                        carbsInput.setText("" + carbs);
                        carbsInput.addTextChangedListener(this);
                    }

                    // Recomputes kcal, overwriting any value typed into the kcal input.
                    kcal = protein * 4 + fat * 9 + carbs * 4;
                    kcalInput.setText(decimalFormat.format(kcal));
                }
                catch (NumberFormatException ex)
                {
                    // Do nothing
                }
            }
            else
            {
                carbs = 0;
                kcal = protein * 4 + fat * 9 + carbs * 4;
                kcalInput.setText(decimalFormat.format(kcal));
            }
        }
    };

    TextWatcher kcalWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if(editable.length() > 0)
            {
                try
                {
                    // Only kcal follows a typed value; protein, fat and carbs stay as they are,
                    // and unparsable text keeps the previous kcal.
                    kcal = Double.parseDouble(editable.toString());
                }
                catch (NumberFormatException ex)
                {
                    // Do nothing
                }
            }
            else
            {
                // An empty kcal input becomes 0, which save rejects with the kcal toast.
                kcal = 0;
            }
        }
    };
}
