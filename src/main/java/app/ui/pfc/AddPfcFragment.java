/*
 * Shows a dialog for creating, editing or deleting a protein/fat/carbs measure, with an optional
 * water amount. onCreateView binds the fields and then loads the row named by the "editMeasureId"
 * argument, which fills editMeasureId and selectedMeasure for later saves. Three text watchers
 * recompute the calorie total as the macros are typed. Save and delete both write through
 * PfcMeasureTable or the data component, keep the stored default-measure preference in step,
 * notify the listener given to newInstance and remove the fragment. Cancel removes it without
 * notifying.
 */
package app.ui.pfc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.database.PfcMeasureTable;

import app.nutrition.PfcMeasure;

import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.NumberParser;
import app.common2.NutritionPrefs;

import app.base.BaseDialogFragment;

import app.storage2.AppTypefaces;

import app.ui.listeners.OnDismissListener;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class AddPfcFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Name must be non-blank, and protein, fat and carbs must each be strictly above zero. Water
     * only needs to be non-negative, so a blank or hidden water field (read as 0) passes. A
     * protein entry of "0" fails.
     */
    private boolean isFormValid() {
        return this.nameField.getText().toString().trim().length() > 0 && getProtein() > 0.0d && getFat() > 0.0d
                && getCarbs() > 0.0d && getWater() >= 0.0d;
    }

    /**
     * The id is read again from the arguments rather than from editMeasureId, so a dialog opened
     * without an id of 0 or more deletes nothing but still notifies and closes.
     */
    private void onDeleteMeasure() {
        if (!(getArguments() == null || !getArguments().containsKey("editMeasureId") || getArguments().getInt("editMeasureId") < 0)) {
            this.editMeasureId = getArguments().getInt("editMeasureId");
            // The delete call takes ids as an array of strings, here with one entry.
            Xbb.getInstance().getDataComponent().deletePfcMeasures(new String[]{Integer.toString(this.editMeasureId)});
            // Deleting the measure that is stored as default resets the default to id -1 with zero
            // macros.
            if (this.editMeasureId == AppPreferences.getIntWithDefault(getContext(), "defaultPFCMeasureID", -1)) {
                NutritionPrefs.savePfc(getContext(), -1, 0.0f, 0.0f, 0.0f, 0);
            }
        }
        OnDismissListener onDismissListener = this.measureListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        closeFragment();
    }

    /**
     * Closes by removing the fragment in a new transaction rather than calling dismiss().
     */
    private void closeFragment() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Each macro getter returns 0 for blank or whitespace-only text and otherwise parses the
     * trimmed text with NumberParser. The same pattern is used for fat, protein and water.
     */
    private double getCarbs() {
        return this.carbsField.getText().toString().trim().length() == 0 ? 0.0d : NumberParser.parseDouble(this.carbsField.getText().toString().trim());
    }

    private double getFat() {
        return this.fatField.getText().toString().trim().length() == 0 ? 0.0d : NumberParser.parseDouble(this.fatField.getText().toString().trim());
    }

    private double getProtein() {
        return this.proteinField.getText().toString().trim().length() == 0 ? 0.0d : NumberParser.parseDouble(this.proteinField.getText().toString().trim());
    }

    private double getWater() {
        return this.waterField.getText().toString().trim().length() == 0 ? 0.0d : NumberParser.parseDouble(this.waterField.getText().toString().trim());
    }

    /**
     * Must run before loadMeasure, which writes into these fields. The watchers are attached here
     * first, so the text set during loading already refreshes the calorie total. Water has no
     * watcher because it does not count toward calories.
     */
    private void bindViews(View view) {
        this.nameField = (AppCompatEditText) view.findViewById(R.id.tietName);
        this.proteinField = (AppCompatEditText) view.findViewById(R.id.tietProt);
        this.fatField = (AppCompatEditText) view.findViewById(R.id.tietFat);
        this.carbsField = (AppCompatEditText) view.findViewById(R.id.tietCarbs);
        this.waterField = (AppCompatEditText) view.findViewById(R.id.tietWater);
        this.totalCalView = (TextView) view.findViewById(R.id.tvTotalCal);
        this.useDefaultCheck = (CheckBox) view.findViewById(R.id.cbUseDefault);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivDeleteMeasure);
        this.deleteButton = imageView;
        imageView.setOnClickListener(this);
        view.findViewById(R.id.tvSave).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        this.proteinField.addTextChangedListener(this.proteinWatcher);
        this.fatField.addTextChangedListener(this.fatWatcher);
        this.carbsField.addTextChangedListener(this.carbsWatcher);
        if (AppPreferences.isWaterMeasure(getContext())) {
            this.waterField.setVisibility(View.VISIBLE);
            // 5 is EditorInfo.IME_ACTION_NEXT, so the keyboard on carbs moves on to the water
            // field when water is shown.
            this.carbsField.setImeOptions(5);
            return;
        }
        // GONE takes the field out of the layout. Its text is still read on save, and that text is
        // blank (0) unless it was filled while loading.
        this.waterField.setVisibility(View.GONE);
    }

    private void saveMeasure() {
        if (isFormValid()) {
            PfcMeasureTable pfcMeasureTable = new PfcMeasureTable();
            int i = this.editMeasureId;
            // An id of 0 or more with a loaded measure updates that row in place. Otherwise a new
            // row is inserted and its returned id is kept.
            if (i >= 0 && this.selectedMeasure != null) {
                pfcMeasureTable.editPfc(getContext(), this.editMeasureId, this.nameField.getText().toString().trim(), getProtein(), getFat(), getCarbs(), getWater(), this.selectedMeasure.getUid(), this.useDefaultCheck.isChecked());
            } else {
                // New rows go into group 9999. Without a loaded measure, the group id is "" and the
                // activate date is -1.
                this.editMeasureId = pfcMeasureTable.saveNewPfcInGroup(getContext(), this.nameField.getText().toString().trim(), getProtein(), getFat(), getCarbs(), getWater(), this.selectedMeasure != null ? this.selectedMeasure.getGroupId() : "", this.selectedMeasure != null ? this.selectedMeasure.getActivateDate() : -1, 9999, this.useDefaultCheck.isChecked());
            }
            // Preferences are touched only when an id is known, that is, not -1.
            int i2 = this.editMeasureId;
            if (i2 != -1) {
                if (this.useDefaultCheck.isChecked()) {
                    Context context = getContext();
                    int measureId = this.editMeasureId;
                    // The default preference gets whole numbers. Each macro is truncated to an int
                    // before widening to float, so 12.7 g becomes 12.0.
                    float f2 = (int) getProtein();
                    float f3 = (int) getFat();
                    float f4 = (int) getCarbs();
                    int water = (int) getWater();
                    PfcMeasure sortMeasure = this.selectedMeasure;
                    // When creating, no measure is loaded, so the create date comes from the clock
                    // in 100 ms units.
                    int createDate = sortMeasure != null ? sortMeasure.getCreateDate() : (int) (System.currentTimeMillis() / 100L);
                    PfcMeasure pfcMeasure = this.selectedMeasure;
                    // Without a loaded measure the preference gets activate date 0, while the
                    // insert above was given -1.
                    int activateDate = pfcMeasure != null ? pfcMeasure.getActivateDate() : 0;
                    PfcMeasure pfcMeasure2 = this.selectedMeasure;
                    NutritionPrefs.savePfc(context, measureId, f2, f3, f4, water, createDate, activateDate, pfcMeasure2 != null ? pfcMeasure2.getGroupId() : "");
                } else {
                    // An unchecked box on the measure that is currently the stored default clears
                    // the default back to id -1.
                    int i3 = this.editMeasureId;
                    if (i3 == AppPreferences.getIntWithDefault(getContext(), "defaultPFCMeasureID", -1)) {
                        NutritionPrefs.savePfc(getContext(), -1, 0.0f, 0.0f, 0.0f, 0);
                    }
                }
            }
            // Length value 1 is Toast.LENGTH_LONG.
            Toast.makeText(getContext(), R.string.global_save_successfully, 1).show();
            OnDismissListener onDismissListener = this.measureListener;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            closeFragment();
            return;
        }
        // On invalid input the dialog stays open so the user can correct the fields.
        Toast.makeText(getContext(), R.string.global_toast_setAllFields, 1).show();
    }

    private void loadMeasure() {
        // Runs only for an argument id of 0 or more. Otherwise editMeasureId stays -1 and the form
        // opens empty for a new measure.
        if (!(getArguments() == null || !getArguments().containsKey("editMeasureId") || getArguments().getInt("editMeasureId") < 0)) {
            this.editMeasureId = getArguments().getInt("editMeasureId");
            try {
                this.selectedMeasure = new PfcMeasureTable().getPfcById(getContext(), this.editMeasureId);
                // A missing row leaves the form empty. The finally block still runs but finds no
                // measure.
                if (this.selectedMeasure == null) {
                    return;
                }
            } catch (Throwable th) {
                Xbb.getInstance().onError(th);
                Toast.makeText(getContext(), R.string.global_loadErrorMessage, 1).show();
                closeFragment();
            } finally {
                PfcMeasure pfcMeasure = this.selectedMeasure;
                if (pfcMeasure != null) {
                    this.nameField.setText(pfcMeasure.getName());
                    // Macros are shown with their fractions, so editing and saving without changes
                    // keeps the stored values.
                    this.proteinField.setText(AppUtils.formatNumber(this.selectedMeasure.getProtein()));
                    this.fatField.setText(AppUtils.formatNumber(this.selectedMeasure.getFat()));
                    this.carbsField.setText(AppUtils.formatNumber(this.selectedMeasure.getCarbs()));
                    // The water field is filled from getWater and left blank when that is zero or
                    // less.
                    this.waterField.setText(this.selectedMeasure.getWater() > 0.0d ? AppUtils.formatNumber(this.selectedMeasure.getWater()) : "");
                    // The box starts checked only when this measure's id equals the stored default
                    // id, which is -1 when no default is set.
                    this.useDefaultCheck.setChecked(this.selectedMeasure.getMeasureId() == AppPreferences.getIntWithDefault(getContext(), "defaultPFCMeasureID", -1));
                }
            }
        }
    }

    /**
     * Input fields and the checkbox use the regular face. The calorie total, its unit label and
     * both buttons use the bold face.
     */
    private void applyTypefaces(View view) {
        this.nameField.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        this.proteinField.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        this.fatField.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        this.carbsField.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        this.waterField.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        this.totalCalView.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        this.useDefaultCheck.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf"));
        ((TextView) view.findViewById(R.id.tvKCal)).setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        ((Button) view.findViewById(R.id.tvSave)).setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        ((Button) view.findViewById(R.id.tvCancel)).setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
    }

    private void setMeasureListener(OnDismissListener onDismissListener) {
        this.measureListener = onDismissListener;
    }

    /**
     * The listener is kept only in a field, not in the fragment arguments.
     */
    public static AddPfcFragment newInstance(OnDismissListener onDismissListener) {
        AddPfcFragment addPfcFragment = new AddPfcFragment();
        addPfcFragment.setMeasureListener(onDismissListener);
        return addPfcFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // bindViews must come before loadMeasure, because loading writes into the bound fields.
        View inflate = layoutInflater.inflate(R.layout.fragment_add_pfc, viewGroup, false);
        bindViews(inflate);
        loadMeasure();
        requestNoTitle();
        setTransparentBackground();
        applyTypefaces(inflate);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Delete and save run their own flows. Cancel only removes the fragment and does not call
        // the listener.
        int id = view.getId();
        if (id == R.id.ivDeleteMeasure) {
            onDeleteMeasure();
        } else if (id != R.id.tvCancel) {
            if (id == R.id.tvSave) {
                saveMeasure();
            }
        } else {
            closeFragment();
        }
    }

    private AppCompatEditText nameField;
    private AppCompatEditText proteinField;
    private AppCompatEditText fatField;
    private AppCompatEditText carbsField;
    private AppCompatEditText waterField;
    private TextView totalCalView;
    private CheckBox useDefaultCheck;
    private ImageView deleteButton;
    private OnDismissListener measureListener;
    private PfcMeasure selectedMeasure = null;
    /**
     * Each watcher takes its own field's value from the edited text and the other two from the
     * getters. It totals 4 kcal per gram of protein and carbs and 9 per gram of fat, truncated to
     * an int. For example, protein 10, fat 5 and carbs 20 give 40 + 45 + 80 = 165. The emptiness
     * check trims the text, but the untrimmed text is what gets parsed.
     */
    private TextWatcher proteinWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            double d;
            if (editable.toString().trim().length() > 0) {
                d = NumberParser.parseDouble(editable.toString());
            } else {
                d = 0.0d;
            }
            AddPfcFragment.this.totalCalView.setText(String.valueOf((int) ((d * 4.0d) + (AddPfcFragment.this.getCarbs() * 4.0d) + (AddPfcFragment.this.getFat() * 9.0d))));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };
    private TextWatcher fatWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            double d;
            if (editable.toString().trim().length() > 0) {
                d = NumberParser.parseDouble(editable.toString());
            } else {
                d = 0.0d;
            }
            AddPfcFragment.this.totalCalView.setText(String.valueOf((int) ((d * 9.0d) + (AddPfcFragment.this.getProtein() * 4.0d) + (AddPfcFragment.this.getCarbs() * 4.0d))));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };
    private TextWatcher carbsWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            double d;
            if (editable.toString().trim().length() > 0) {
                d = NumberParser.parseDouble(editable.toString());
            } else {
                d = 0.0d;
            }
            AddPfcFragment.this.totalCalView.setText(String.valueOf((int) ((d * 4.0d) + (AddPfcFragment.this.getProtein() * 4.0d) + (AddPfcFragment.this.getFat() * 9.0d))));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };
    /**
     * -1 means no existing row. The value is replaced by the argument id on load, or by the id
     * returned when a new row is inserted.
     */
    private int editMeasureId = -1;
}
