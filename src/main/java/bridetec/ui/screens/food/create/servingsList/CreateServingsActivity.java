/*
 * Edits a list of named servings with weights, shown as rows of text fields, and returns the
 * result to the caller. onCreate rebuilds rows from an incoming EXTRA_SERVINGS map. The add button
 * appends empty rows, and each row's delete button removes that row. The servings map links a row
 * key to that row's fields. saveServings reads every field through this map with collectServings
 * and returns the filled pairs under the same extra with RESULT_OK.
 */
package bridetec.ui.screens.food.create.servingsList;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import app.common2.FontLoader;
import app.common2.NumberParser;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.base.BaseActivity;

public class CreateServingsActivity extends BaseActivity {

    @BindView(R.id.llServingContainer)
    LinearLayout llServingContainer;

    /**
     * Maps a row key to Pair(Pair(name layout, name field), Pair(weight layout, weight field)).
     * Insertion order keeps saved entries in row order. A key is the name the row was created
     * with, not what the user types later.
     */
    private Map servings = new LinkedHashMap();

    /**
     * This counter only ever increases, so new keys run newServing:0, newServing:1 and so on while
     * the activity lives.
     */
    private int newServingCount;

    private void addNewServing()
    {
        // a running counter keeps row keys unique after rows are removed
        addServing("newServing:" + newServingCount++);
    }

    private void addServing(String name)
    {
        addServingRow(name, true, 0);
    }

    private void addServingRow(String name, boolean isNew, int weight)
    {
        // A key that is already present shows an error and adds no row, so each key maps to
        // exactly one row.
        if (servings.containsKey(name)) {
            showMessage(R.string.activity_createproduct_error_addServing);
            return;
        }

        View row = LayoutInflater.from(this).inflate(R.layout.activity_createproduct_serving, llServingContainer, false);
        TextInputLayout til = row.findViewById(R.id.tilName);
        AppCompatEditText name_tb = row.findViewById(R.id.tietName);

        TextInputLayout til_weight = row.findViewById(R.id.tilWeight);
        AppCompatEditText weight_tb = row.findViewById(R.id.tietWeight);

        til.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        name_tb.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        til_weight.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        weight_tb.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));

        // New rows leave the name field empty; for them the key is only an internal label.
        if (!isNew) {
            name_tb.setText(name);
        }
        // A weight of zero or below leaves the field empty instead of showing 0.
        if (weight > 0) {
            weight_tb.setText(String.valueOf(weight));
        }

        Pair servingRow = new Pair(((Pair) new Pair(til, name_tb)), ((Pair) new Pair(til_weight, weight_tb)));

        // The handler captures the key, so delete removes the right map entry even after the name
        // text has been edited.
        row.findViewById(R.id.ibDelete).setOnClickListener(v -> removeServingRow(name, row, (View) v));

        llServingContainer.addView(row);
        servings.put(name, servingRow);
    }

    private LinkedHashMap collectServings() {
        LinkedHashMap servingList = new LinkedHashMap();

        // Rows are read in map order. Two rows with the same trimmed name become one entry, and
        // the later row's weight wins.
        for (String name : ((Set<String>) servings.keySet())) {
            AppCompatEditText name_tb = ((Pair<TextInputLayout, AppCompatEditText>) ((Pair) servings.get(name)).first).second;
            AppCompatEditText weight_tb = ((Pair<TextInputLayout, AppCompatEditText>) ((Pair) servings.get(name)).second).second;

            // Example: name " Cup " with weight "240" gives Cup -> 240. A row is dropped if its
            // name is empty, or if its weight, parsed with fallback 0, is not above 0.
            if (!(name_tb.getText().toString().trim().isEmpty()))
            {
                if ((NumberParser.parseInt(weight_tb.getText().toString().trim(), 0).intValue() > 0)) {
                    servingList.put(name_tb.getText().toString().trim(), NumberParser.parseInt(weight_tb.getText().toString().trim(), 0));
                }
            }
        }

        return servingList;
    }

    private void removeServingRow(String name, View row, View btn)
    {
        servings.remove(name);
        llServingContainer.removeView(row);
    }

    private void saveServings()
    {
        Intent data = new Intent();
        // The LinkedHashMap goes in as a Serializable extra, under the same key that onCreate
        // reads.
        data.putExtra("EXTRA_SERVINGS", this.collectServings());
        setResult(RESULT_OK, data);
        finish();
    }

    private void restoreServings(HashMap servs) {
        if (servs == null) {
            return;
        }

        // Rows appear in the incoming map's iteration order, and each value must be an Integer for
        // the cast to succeed.
        for (String key : ((Set<String>) servs.keySet())) {
            addServingRow(key, false, ((Integer) servs.get(key)).intValue());
        }
    }

    @OnClick(R.id.fabAdd) void onAddNewServingClick() {
        addNewServing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creaservings);
        setupToolbar(getString(R.string.activity_creaservings_title));

        // Without the extra the screen starts empty. Restoring runs after setContentView, so the
        // rows have a layout to go into.
        if (!getIntent().hasExtra("EXTRA_SERVINGS")) {
            return;
        }
        restoreServings(((HashMap) getIntent().getSerializableExtra("EXTRA_SERVINGS")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_createservings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save collects the rows, sets the result and finishes in one step; other items go to the
        // base class.
        if (id == R.id.save) {
            saveServings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
