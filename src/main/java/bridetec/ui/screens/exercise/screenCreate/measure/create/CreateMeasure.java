/*
 * Lets the user create a training measure or edit an existing one, and pick its unit from a
 * spinner that has buttons to add, edit or delete units. The intent extra editMeasureID chooses
 * the mode: -1 means create, and any other id means edit, which prefills the name and preselects
 * that measure's unit. LoadUnitsTask fills the shared units list that backs unitAdapter. It runs
 * on every onResume and after a confirmed unit delete. unitSelectedListener keeps selectedUnitId
 * in step with the spinner, and that id is what save, edit unit and delete unit act on.
 */
package bridetec.ui.screens.exercise.screenCreate.measure.create;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.database2.MainDataBaseHelper;
import app.spinner.TimeUnitAdapter;
import app.spinner.TimeUnitItem;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.exercise.screenCreate.unit.CreateUnit;

public class CreateMeasure extends BaseActivity {
    private int emptyRowId;
    private String editMeasureName;
    /**
     * This is -1 when creating; otherwise it is the id of the measure being edited, and it makes
     * the save button update that measure instead of inserting a new one.
     */
    private int editMeasureId;
    private int editMeasureUnitId;

    // Units
    private ArrayList units = new ArrayList();
    private Spinner unitSpinner;
    private TimeUnitAdapter unitAdapter;
    /**
     * Holds the unitType of the spinner's current item, written by unitSelectedListener. It is 0
     * until the first selection callback arrives.
     */
    private int selectedUnitId;
    /**
     * The edit and discard buttons refuse the unit with this id and show a toast instead.
     */
    private final int defaultUnitId = 1;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    // XML layout
    private AppCompatEditText measureNameEdit;

    /**
     * Returns one more than the largest unitType in units, so it is above every loaded id: types
     * 1, 3 and 7 give 8, and an empty list gives 1.
     */
    private int nextEmptyRowId() {
        int result = 0;
        for (int i = 0; i < units.size(); i++) {
            if (((TimeUnitItem) units.get(i)).unitType > result) {
                result = ((TimeUnitItem) units.get(i)).unitType;
            }
        }
        result++;
        return result;
    }
    //---------------------------------------------------------------------------------------------

    private void selectUnitById(int unitId) {
        // Falls back to position 0 when no item matches unitId; if several match, the last one
        // wins because the loop does not stop early.
        int selectThisItem = 0;
        for (int i = 0; i < units.size(); i++) {
            if (((TimeUnitItem) units.get(i)).unitType == unitId) {
                selectThisItem = i;
            }
        }
        unitSpinner.setSelection(selectThisItem);
    }
    //---------------------------------------------------------------------------------------------

    private void applyTypefaces() {
        AppUtils.getFontScale(getApplicationContext());

        TextView tv;

        tv = (TextView) findViewById(R.id.activity_exercisetwo_createmeasure_title);
        tv.setTypeface(boldTypeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        tv = (TextView) findViewById(R.id.activity_exercisetwo_createmeasure_textview_selectMeasureUnit);
        tv.setTypeface(regularTypeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        tv = (TextView) findViewById(R.id.activity_exercisetwo_createmeasure_textview_editNote);
        tv.setTypeface(regularTypeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        tv = (Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_no);
        tv.setTypeface(boldTypeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        tv = (Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_yes);
        tv.setTypeface(boldTypeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);
    }
    //---------------------------------------------------------------------------------------------

    AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Indexes units directly by position, which works because unitAdapter was built on
            // this same list.
            selectedUnitId = ((TimeUnitItem) units.get(position)).unitType;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    //---------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the delete-unit confirmation started by the discard button, and
        // DialogYesNo reports the answer in the boolean "result" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getBooleanExtra("result", false)) {
                        // Deletes whichever unit is selected at this moment, then reloads the list
                        // so the spinner drops it and reselects.
                        Xbb.getInstance().getDataComponent().deleteTrainingUnit(selectedUnitId);
                        new LoadUnitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
            }
        }
    }
    //---------------------------------------------------------------------------------------------

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.activity_exercisetwo_createmeasure_button_no:
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
                case R.id.activity_exercisetwo_createmeasure_button_yes:
                    // The name is trimmed, so a name of only spaces counts as empty and gets the
                    // toast instead of a save.
                    String editable = measureNameEdit.getText().toString().trim();
                    if (editable.length() > 0) {
                        if (editMeasureId == -1) {
                            if (Xbb.getInstance().getDataComponent().insertTrainingMeasure(editable, selectedUnitId, AppUtils.getDefaultLanguage(getApplicationContext()))) {
                                SharedPreferences preferences2 = getSharedPreferences("preferences", 0);
                                // The counter defaults to -1, so the first successful insert
                                // stores 0 and the third stores 2. It is only bumped when
                                // insertTrainingMeasure returns true.
                                int counterSuccessfullySaving = preferences2.getInt("counterSuccessfullySaving[Measure]", -1);
                                SharedPreferences.Editor saver = preferences2.edit();
                                counterSuccessfullySaving++;
                                saver.putInt("counterSuccessfullySaving[Measure]", counterSuccessfullySaving);
                                saver.commit();
                            }
                        } else {
                            Xbb.getInstance().getDataComponent().updateTrainingMeasure(editMeasureId, editable, selectedUnitId);
                        }
                        // This is reached after the insert or update whatever the insert returned,
                        // so the screen closes in both modes.
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createmeasure_toastText_fillMeasureNameField, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.activity_exercisetwo_createmeasure_imagebutton_createUnit:
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), CreateUnit.class);
                    // CreateUnit is given the next unused unit id. When this activity comes back
                    // to the front, onResume reloads units, so a new unit appears in the spinner.
                    intent.putExtra("emptyUnitRowID", nextEmptyRowId());
                    startActivity(intent);
                    break;
                case R.id.activity_exercisetwo_createmeasure_imagebutton_editUnit:
                    if (selectedUnitId != defaultUnitId) {
                        intent = new Intent();
                        intent.setClass(getApplicationContext(), CreateUnit.class);
                        intent.putExtra("editUnitID", selectedUnitId);
                        // The label and abbreviation are read from units at the spinner's current
                        // position to prefill CreateUnit's fields.
                        intent.putExtra("editUnitLongName", ((TimeUnitItem) units.get(unitSpinner.getSelectedItemPosition())).label);
                        intent.putExtra("editUnitShortName", ((TimeUnitItem) units.get(unitSpinner.getSelectedItemPosition())).abbreviation);
                        intent.putExtra("emptyUnitRowID", nextEmptyRowId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createmeasure_toastText_uCantEditSystemUnits, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.activity_exercisetwo_createmeasure_imagebutton_discardUnit:
                    if (selectedUnitId != defaultUnitId) {
                        // The dialog body is built from two string resources with the selected
                        // unit's label between them.
                        String deleteUnitDlgBody = getResources().getString(R.string.activity_exercisetwo_createmeasure_intentExtra_DialogYesNo_deleteUnit_body_partOne)
                                + ((TimeUnitItem) units.get(unitSpinner.getSelectedItemPosition())).label
                                + getResources().getString(R.string.activity_exercisetwo_createmeasure_intentExtra_DialogYesNo_deleteUnit_body_partTwo);
                        intent = new Intent();
                        intent.setClass(getApplicationContext(), DialogYesNo.class);
                        intent.putExtra("title", getResources().getString(R.string.activity_exercisetwo_createmeasure_intentExtra_DialogYesNo_deleteUnit_title));
                        intent.putExtra("body", deleteUnitDlgBody);
                        intent.putExtra("bntNo", getResources().getString(R.string.global_no));
                        intent.putExtra("btnYes", getResources().getString(R.string.global_yes));
                        // The answer comes back to onActivityResult under request code 1.
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createmeasure_toastText_uCantDiscardSystemUnits, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    //---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisetwo_createmeasure);
        try {
            // Any exception here is passed to Xbb.onError instead of aborting onCreate.
            setFinishOnTouchOutside(false);
        } catch (Exception ec) {
            Xbb.getInstance().onError(ec);
        }
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences preferences2 = getSharedPreferences("preferences", 0);
        // The launch counter uses the same scheme as the save counter: it starts from -1, so the
        // first launch stores 0.
        int startsActivitiesCounter = preferences2.getInt("startsActivitiesCounter[CreateMeasure]", -1);
        SharedPreferences.Editor saver = preferences2.edit();
        startsActivitiesCounter++;
        saver.putInt("startsActivitiesCounter[CreateMeasure]", startsActivitiesCounter);
        saver.commit();

        emptyRowId = getIntent().getIntExtra("emtryRowID", -1);
        editMeasureId = getIntent().getIntExtra("editMeasureID", -1);
        editMeasureName = "" + getIntent().getStringExtra("editMeasureName");
        editMeasureUnitId = getIntent().getIntExtra("editMeasureUnitID", -1);
        measureNameEdit = (AppCompatEditText) findViewById(R.id.teitMeasureName);
        // In edit mode the title switches to the edit text and the name field is prefilled; the
        // unit is chosen later, once LoadUnitsTask has filled the list.
        if (editMeasureId != -1) {
            TextView title = (TextView) findViewById(R.id.activity_exercisetwo_createmeasure_title);
            title.setText(R.string.activity_exercisetwo_createmeasure_textview_title_edit);
            measureNameEdit.setText(editMeasureName);
        }

        // The adapter shares the units list, so a reload just mutates that list and calls
        // notifyDataSetChanged.
        unitAdapter = new TimeUnitAdapter(getApplicationContext(), regularTypeface, units);
        unitSpinner = (Spinner) findViewById(R.id.activity_exercisetwo_createmeasure_spinner_units);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(unitSelectedListener);

        ((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_no)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_yes)).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_editUnit)).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_createUnit)).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_discardUnit)).setOnClickListener(clickListener);


        applyTypefaces();
    }
    //---------------------------------------------------------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up units added or changed in CreateUnit, and covers the
        // first load after onCreate.
        new LoadUnitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onResume();
    }
    //---------------------------------------------------------------------------------------------

    class LoadUnitsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Units are collected on the background thread into this task-local list and copied into
         * units only in onPostExecute, so the adapter's list is only changed on the main thread.
         */
        private final ArrayList loadedUnits = new ArrayList();

        protected Void loadUnits(Void... params) {
            MainDataBaseHelper dbh = Xbb.getInstance().getDataComponent();
            loadedUnits.addAll(dbh.getTrainingUnits(AppUtils.getDefaultLanguage(getApplicationContext())));
            return null;
        }

        protected void showLoadedUnits(Void result) {
            // The list is cleared before the copy so a reload replaces the entries instead of
            // adding duplicates.
            units.clear();
            units.addAll(loadedUnits);
            unitAdapter.notifyDataSetChanged();
            // Create mode always starts on the first unit. Edit mode restores the measure's saved
            // unit, or falls back to position 0 if that unit is gone.
            if (editMeasureId == -1) {
                unitSpinner.setSelection(0);
            } else {
                selectUnitById(editMeasureUnitId);
            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadUnits(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showLoadedUnits(result);
        }
    }
}
