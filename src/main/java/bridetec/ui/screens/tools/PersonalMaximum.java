/*
 * Estimates the weight for each repetition count from 1 to 20, starting from a lifted weight and
 * its repetition count, and lists the results in a RecyclerView. The two listener fields are
 * created with the instance, so initViews can attach them to the Calculate view and to the Done
 * action of the repetition field. calculate reads both fields and derives a single-repetition
 * weight with oneRepMax. buildTable and weightForReps expand that weight into a table, which
 * calculate hands to the adapter. An empty field instead hides the result container.
 */
package bridetec.ui.screens.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.MenuTinter;
import app.ui.maximum.MaximumAdapter;

import com.bridetec.lite.R;

import java.util.HashMap;
import java.util.Map;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogInformation;

public class PersonalMaximum extends BaseActivity {

  private AppCompatEditText weightInput;
  private AppCompatEditText repeatInput;
  private View resultContainer;

  private MaximumAdapter repTableAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_maximum_fragment);
    initViews();
    toggleKeyboard();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.personal_maximum_menu, menu);
    MenuTinter.tintMenuIcon(menu, R.id.help, getResources().getColor(R.color.float_action_menu_default));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Only the help item is handled here; every other item falls back to the superclass.
    if (itemId == R.id.help) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.personalMaximumHelp));
      startActivity(intent);

      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  private void calculate() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_REP_MAXIMUM);

    // Check fields for data
    if (weightInput.getText().length() == 0 || repeatInput.getText().length() == 0) {
      Toast.makeText(PersonalMaximum.this, R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
      {
        // Hide result view
        resultContainer.setVisibility(View.GONE);
      }
    } else {

      // Read data
      int maxRepeat = 20; // Maximum repeat for table
      // If parsing fails, the default stays and the error is reported, but the table is still
      // built. A decimal comma such as "12,5" is read as a decimal point.
      double weight = 1;  // Default weight
      try {
        weight = Double.valueOf(weightInput.getText().toString().replace(',', '.'));
      } catch (NumberFormatException e) {
        Xbb.getInstance().onError(e);
      }
      int repeat = 1;  // Default repeat

      try {
        // Unlike the weight, the repetition text gets no comma replacement, so 12.5 or 12,5 fails
        // to parse and repeat stays 1.
        repeat = Integer.valueOf(repeatInput.getText().toString());
      } catch (NumberFormatException e) {
        Xbb.getInstance().onError(e);
      }

      // Show result view
      resultContainer.setVisibility(View.VISIBLE);

      // Perform calculations
      Map<Integer, Double> result = buildTable(weight, repeat, maxRepeat);

      // Display result
      repTableAdapter.setValues(result);

      hideKeyboard();
    }
  }

  /**
   * This is a field initializer, so it exists from construction and is ready when initViews
   * attaches it during onCreate.
   */
  private OnClickListener calculateClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.tvCalculate) {
        calculate();
      }
    }
  };

  /**
   * Also created at construction, before onCreate. Returning false leaves the Done action
   * unconsumed, so the editor's default handling still runs.
   */
  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
      if (i == EditorInfo.IME_ACTION_DONE) {
        calculate();
      }
      return false;
    }
  };

  /**
   * Keys run from 1 to max, one per repetition count, and each maps to a weight derived from the
   * same single-repetition value. Example: weight 100 at 10 repetitions gives 133.33; key 1 maps
   * to 133.33, key 5 to 118.52, and key 10 back to 100.
   */
  private Map<Integer, Double> buildTable(double weight, int repeat, int max) {
    Map<Integer, Double> table = new HashMap<>(max);
    double wMax = oneRepMax(weight, repeat);
    for (int i = 1; i <= max; i++) {
      table.put(i, weightForReps(wMax, i));
    }
    return table;
  }

  private double weightForReps(double wMax, int reps) {
    // This is the inverse of oneRepMax under the same cap: it multiplies by (37 - reps) / 36. So
    // reps 1 returns wMax unchanged and reps 20 returns 17/36 of it.
    int rp37 = 37 - ((reps >= 37) ? (36) : (reps));
    return wMax * rp37 / 36d;
  }

  private double oneRepMax(double weight, int reps) {
    // Repetitions are capped at 36 so that rp37 is at least 1; without the cap, 37 repetitions
    // would make it 0 and the result infinite. Example: 100 at 10 repetitions gives 3600 / 27 ≈
    // 133.33. A repeat of 0 gives 36/37 of the weight.
    int rp37 = 37 - ((reps >= 37) ? (36) : (reps));
    return (36 * weight) / rp37;
  }

  private void initViews() {
    weightInput = (AppCompatEditText) findViewById(R.id.teitWeight);
    repeatInput = (AppCompatEditText) findViewById(R.id.tietRepeat);
    setupToolbar(getString(R.string.personalMaximum));

    // Result container
    resultContainer = findViewById(R.id.cwRecyclerContainer);

    // Listeners
    repeatInput.setOnEditorActionListener(editorActionListener);
    findViewById(R.id.tvCalculate).setOnClickListener(calculateClickListener);

    // RecyclerView
    repTableAdapter = new MaximumAdapter();
    // The table is listed vertically in natural order, not reversed.
    RecyclerView.LayoutManager repTableLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    RecyclerView repTableRecycler = (RecyclerView) findViewById(R.id.recyclerView);
    repTableRecycler.setLayoutManager(repTableLayoutManager);
    repTableRecycler.setAdapter(repTableAdapter);

    // Set font
    weightInput.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    repeatInput.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    ((TextView) findViewById(R.id.tvRep)).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    ((TextView) findViewById(R.id.tvWeight)).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    ((TextView) findViewById(R.id.tvCalculate)).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    ((TextView) findViewById(R.id.tvPersonalMaximum)).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
  }
}
