/*
 * Screen for building one meal entry from a name, an eating time and a list of products. The entry
 * is either new, or preloaded for editing when the launch intent carries editEating together with
 * an editEatingNum other than -1. onCreate reads date and counter extras, builds a ListView whose
 * header holds the name field and the now/set time radios and whose footer holds an add-product
 * button, and binds the products list to a FoodListAdapter. Child screens report back through
 * onActivityResult, which appends products, updates eatingHour/eatingMinute or closes the screen
 * after the exit confirmation. The same products list and time fields feed the share action, which
 * totals protein, fat, carbs and kcal into a plain-text message.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import app.common2.FontLoader;

import java.util.ArrayList;

public class FoodTwoAddEating extends Activity {

    /**
     * Both typefaces are loaded once in onCreate and applied to the buttons, header and footer
     * texts, and also passed to the adapter for its rows.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private ListView listView;
    private View headerView;
    private View footerView;

    /**
     * Copied from the launch intent in onCreate; every one defaults to 0 when absent except
     * mesureId, which defaults to -1.
     */
    int eatingCount;
    int year;
    int month;
    int monthDay;
    int weekDay;
    /**
     * The currently chosen eating time. It is written by updateNowTime, by the edit extras and by
     * the time-picker result, and read by shareEatingPfc.
     */
    int eatingHour, eatingMinute;
    int mesureId;
    /**
     * Request codes passed to startActivityForResult. SELECT_PRODUCT is also the code the exit
     * confirmation dialog is started with, so its case in onActivityResult handles that dialog's
     * answer.
     */
    final protected int SELECT_PRODUCT = 130;
    final protected int SET_EATING_TIME = 131;
    final protected int ADD_EATING_PRODUCT = 132;

    RadioButton timeNowRadio;
    RadioButton timeSetRadio;
    TextView timeNowText;
    TextView timeSetText;
    EditText eatingNameEdit;

    FoodListAdapter adapter;
    /**
     * Raw list of DishItem objects. The same object is handed to FoodListAdapter in onCreate, and
     * after appending to it onActivityResult calls adapter.refresh(). Its size decides whether
     * leaving the screen asks for confirmation.
     */
    ArrayList products;
    /**
     * Becomes true only when the screen opens with a valid eating to edit; it switches the exit
     * dialog to its edit wording.
     */
    boolean editing = false;
    /**
     * Stays -1 when the intent gives no number, which makes onCreate finish the edit launch.
     */
    int editEatingNum;

    public FoodTwoAddEating() {
        this.products = new ArrayList();
    }

    /*
      return HH:mm
     */
    final String updateNowTime() {

        // Besides returning the text, this overwrites eatingHour and eatingMinute, so calling it
        // replaces any time chosen earlier.
        Time nowTime = new Time();
        nowTime.setToNow();
        eatingHour = nowTime.hour;
        eatingMinute = nowTime.minute;

        return formatTime(nowTime.hour, nowTime.minute);
    }

    /**
     * Zero-pads both parts to two digits, e.g. hour 9 and minute 5 give "09:05", while 14 and 30
     * give "14:30".
     */
    private static String formatTime(int hour, int minute) {
        StringBuilder resultString = new StringBuilder();

        if (hour < 10) {
            resultString.append("0" + hour + ":");
        } else {
            resultString.append(hour + ":");
        }

        if (minute < 10) {
            resultString.append("0" + minute);
        } else {
            resultString.append(minute);
        }

        return resultString.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodtwoactivity_addeatingactivity);

        regularTypeface =
                FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface =
                FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // Per-screen launch counter stored in the "preferences" file. Because the default is -1,
        // the first launch stores 0, the second stores 1, and so on.
        SharedPreferences sPref = this.getSharedPreferences("preferences", 0);
        String key = "startsActivitiesCounter[FoodTwoAddEating]";
        int startsCounter = sPref.getInt(key, -1);
        SharedPreferences.Editor sPrefEditor = sPref.edit();
        sPrefEditor.putInt(key, startsCounter + 1);
        sPrefEditor.commit();

        eatingCount = getIntent().getIntExtra("eatingCount", 0);
        year = getIntent().getIntExtra("year", 0);
        // The month is read under the key "mont", so a caller must put it under that exact key or
        // the value falls back to 0.
        month = getIntent().getIntExtra("mont", 0);
        monthDay = getIntent().getIntExtra("monthDay", 0);
        weekDay = getIntent().getIntExtra("weekDay", 0);
        mesureId = getIntent().getIntExtra("mesureId", -1);

        //ListView
        listView = (ListView) findViewById(R.id.activity_foodtwoactivity_addeatingactivity_listview);

        //ListView Header
        headerView =
                getLayoutInflater().inflate(R.layout.activity_foodtwoactivity_addeatingactivity_header, null);
        // The name field gets its editor-action listener here. That listener field is already set,
        // because field initializers run before the constructor body and thus before onCreate.
        eatingNameEdit = (EditText) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_header_edittext_eatingName);
        eatingNameEdit.setOnEditorActionListener(this.editorActionListener);
        timeNowRadio = (RadioButton) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_radiobutton_eatingTimeNow);
        timeSetRadio = (RadioButton) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_radiobutton_eatingTimeSet);
        timeNowRadio.setOnClickListener(timeRadioClickListener);
        timeSetRadio.setOnClickListener(timeRadioClickListener);

        //ListView Footer
        footerView =
                getLayoutInflater().inflate(R.layout.global_header_footer, null);
        ((Button) footerView.findViewById(R.id.global_header_footer_btn))
                .setText(R.string.activity_foodtwoactivity_addeatingactivity_footer_button_addProduct);
        ((Button) footerView.findViewById(R.id.global_header_footer_btn)).setOnClickListener(addProductClickListener);

        //REGISTER SCREEN
        listView.addHeaderView(headerView);
        // Header and footer are added before setAdapter below; on older Android versions calling
        // addHeaderView after setAdapter throws.
        listView.addFooterView(footerView);

        //изменение шрифтов
        ((Button) findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_cancel))
                .setTypeface(regularTypeface);
        ((Button) findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_save))
                .setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodtwoactivity_addeatingactivity_title))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingName))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeName))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeNowName))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeNowTime))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeSetName))
                .setTypeface(regularTypeface);
        ((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeSetTime))
                .setTypeface(regularTypeface);
        ((EditText) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_header_edittext_eatingName))
                .setTypeface(boldTypeface);
        ((Button) footerView.findViewById(R.id.global_header_footer_btn))
                .setTypeface(regularTypeface);

        // These two labels show the "now" time and the user-set time; onActivityResult and the
        // edit path write only timeSetText.
        timeNowText = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeNowTime);
        timeSetText = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_textview_eatingTimeSetTime);

        //установка текущего времени
        timeNowText.setText(updateNowTime());

        //onClick
        (findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_cancel)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_save)).setOnClickListener(buttonClickListener);

        // The adapter is built over the products list, which is still empty at this point; on the
        // edit path it is filled by LoadEditingEatingTask.
        adapter = new FoodListAdapter(
                getApplicationContext(),
                products,
                regularTypeface,
                boldTypeface);
        listView.setAdapter(adapter);

        ((ImageButton) findViewById(
                R.id.activity_foodtwoactivity_addeatingactivity_menu_btn))
                .setOnClickListener(this.menuClickListener);


        // Edit mode needs both the editEating flag and an editEatingNum other than -1. With the
        // flag but no number, the screen closes at once.
        if (getIntent().getBooleanExtra("editEating", false)) {
            editEatingNum = getIntent().getIntExtra("editEatingNum", -1);
            if (editEatingNum != -1) {
                editing = getIntent().getBooleanExtra("editEating", false);
                //время
                eatingHour = getIntent().getIntExtra("eatingTimeHour", 0);
                eatingMinute = getIntent().getIntExtra("eatingTimeMin", 0);
                // Preselects the set-time radio with the stored time, e.g. extras 7 and 30 show
                // "07:30" while the now label keeps the current time.
                timeSetText.setText(formatTime(eatingHour, eatingMinute));
                timeNowRadio.setChecked(false);
                timeSetRadio.setChecked(true);
                //название
                eatingNameEdit.setText(getIntent().getStringExtra("editEatingName"));
                //продукты
                (new LoadEditingEatingTask(this)).execute();
            }
            else finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through confirmExit instead of closing directly.
        confirmExit();
    }

    final void confirmExit() {
        // With no products there is nothing to lose, so the screen closes with the fade animation.
        // Otherwise a yes/no dialog is shown, whose title and body depend on editing.
        if (products.size() != 0) {
            String title, body;
            if (!editing) {
                title = getResources().getString(
                        R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_title);
                body = getResources().getString(
                        R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_body);
            } else {
                title = getResources().getString(
                        R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_edit_title);
                body = getResources().getString(
                        R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_edit_body);
            }
            String btnYes = getResources()
                    .getString(R.string.global_yes);
            String btnNo = getResources().getString(
                    R.string.global_no);
            Intent i = new Intent();
            i.setClass(getApplicationContext(), DialogYesNo.class);
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("btnYes", btnYes);
            i.putExtra("bntNo", btnNo);
            // The answer comes back in onActivityResult under SELECT_PRODUCT; only a RESULT_OK
            // carrying result true closes this screen.
            startActivityForResult(i, SELECT_PRODUCT);
        } else {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    final void shareEatingPfc() {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String shareWith = getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_shareWith);
        String eatTime;
        // A non-empty name prefixes the time, e.g. a name "Lunch" at 13:05 gives "Lunch, 13:05";
        // otherwise only the time is used.
        if (eatingNameEdit.length() > 0) {
            eatTime = eatingNameEdit.getText() + ", "
                    + formatTime(eatingHour, eatingMinute);
        } else {
            eatTime = formatTime(eatingHour, eatingMinute);
        }

        String resultBody;

        double productProtein = 0;
        double productFat = 0;
        double productCarbs = 0;
        double productKcal = 0;
        // Each nutrient is stored per 100 units, so it is scaled by coefficient times weight. For
        // example, protein 10 with coefficient 1 and weight 150 adds 10 * 1 * 150 / 100 = 15.
        for (int i = 0; i < products.size(); i++) {
            //value * coefficient * weight / 100
            productProtein += ((DishItem) products.get(i)).protein
                    * ((DishItem) products.get(i)).coefficient
                    * ((DishItem) products.get(i)).weight / 100.0;
            productFat += ((DishItem) products.get(i)).fat
                    * ((DishItem) products.get(i)).coefficient
                    * ((DishItem) products.get(i)).weight / 100.0;
            productCarbs += ((DishItem) products.get(i)).carbs
                    * ((DishItem) products.get(i)).coefficient
                    * ((DishItem) products.get(i)).weight / 100.0;
            productKcal += ((DishItem) products.get(i)).kcal
                    * ((DishItem) products.get(i)).coefficient
                    * ((DishItem) products.get(i)).weight / 100.0;
        }
        // All four totals are zero when the list is empty or every product has zero values; the
        // message then uses the separate part_0 text instead of listing numbers.
        if (productProtein == 0 && productFat == 0 && productCarbs == 0 && productKcal == 0) {
            resultBody = eatTime
                    + '\n'
                    + getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_body_part_0);
        } else {
            resultBody = eatTime
                    + '\n'
                    + getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_body_part_1)
                    + " " + com.common.format.NumberFormatter.format(productProtein) + ", "
                    + getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_body_part_2)
                    + " " + com.common.format.NumberFormatter.format(productFat) + ", "
                    + getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_body_part_3)
                    + " " + com.common.format.NumberFormatter.format(productCarbs) + ", "
                    + getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_body_part_4)
                    + " " + com.common.format.NumberFormatter.format(productKcal);
        }

        String shareHashTags = getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_hashTags);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareHashTags);
        sendIntent.putExtra(Intent.EXTRA_TEXT, resultBody);
        // The chooser lets the user pick the receiving app; the hashtags go in the subject and the
        // totals in the body.
        startActivity(Intent.createChooser(sendIntent, shareWith));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PRODUCT:
                    // The dialog's answer. False, or a missing extra, keeps the screen open.
                    Boolean result = data.getBooleanExtra("result", false);
                    if (result) {
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                    break;
                case SET_EATING_TIME:
                    // A picked time overwrites eatingHour/eatingMinute, and the set-time radio is
                    // checked to match.
                    eatingHour = data.getIntExtra("outTimeHour", 0);
                    eatingMinute = data.getIntExtra("outTimeMinute", 0);
                    timeSetText.setText(formatTime(eatingHour, eatingMinute));
                    timeSetRadio.setChecked(true);
                    break;
                case ADD_EATING_PRODUCT:
                    // Builds one row from the product screen's extras. A missing coefficient
                    // defaults to 1 and the missing numbers default to 0, so such a product adds
                    // nothing to the shared totals.
                    DishItem item = new DishItem();
                    item.name = data.getStringExtra("productName");
                    item.weight = data.getDoubleExtra("weightValue", 0);
                    item.coefficient = data.getIntExtra("weightValueCoefficient", 1);
                    item.weightName = data.getStringExtra("weightValueName");
                    item.protein = data.getDoubleExtra("productProtein", 0);
                    item.fat = data.getDoubleExtra("productFat", 0);
                    item.carbs = data.getDoubleExtra("productCarbs", 0);
                    item.kcal = data.getDoubleExtra("productKcal", 0);

                    products.add(item);
                    adapter.refresh();
                    break;
            }
        }
        // When the time picker is cancelled and no set time has ever been shown, the selection
        // falls back to "now". performClick runs the same listener a user tap would.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case SET_EATING_TIME:
                    if (timeSetText.getText().length() == 0)
                        timeNowRadio.performClick();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches to start shareEatingPfc.
        menu.add(0, 1, 1,
                R.string.activity_foodtwoactivity_addeatingactivity_optionsMenu_shareEatingPfcResult)
                .setIcon(R.drawable.graphic_global_ico_share_white);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                shareEatingPfc();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so leaving this screen for any reason uses the fade animations
        // rather than the default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    /**
     * Each listener gets this activity. They are created with the instance, before onCreate
     * registers them on the views.
     */
    private View.OnClickListener menuClickListener = new MenuClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new EatingNameEditorActionListener(this);

    private View.OnClickListener buttonClickListener = new CancelSaveClickListener(this);

    private View.OnClickListener timeRadioClickListener = new TimeRadioClickListener(this);

    private View.OnClickListener addProductClickListener = new AddProductClickListener(this);

}
