/*
 * Divides a weight by the square of a height taken from two fields and highlights one of seven
 * rows according to the value. initViews sends the height field's keyboard Done action and the
 * Calculate tap to calculate, and sends a sub-help icon to an information screen. The toolbar help
 * item opens that same screen with different text. calculate checks both fields, formats the
 * result into the result text, shows the card container, dims all seven rows and then brightens
 * the one row whose band contains the result.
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.MenuTinter;
import app.common2.NumberParser;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogInformation;

public class ImbCalculator extends BaseActivity implements OnClickListener {

  private AppCompatEditText mWeight;
  private AppCompatEditText mHeight;

  private TextView mResult;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_imt_calculator);
    setupToolbar(getString(R.string.fragment_tools_imt));
    initViews();
    toggleKeyboard();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Uses the same menu resource as the personal-maximum screen. Only the item with id help is
    // handled below; returning true lets the menu be shown.
    getMenuInflater().inflate(R.menu.personal_maximum_menu, menu);
    MenuTinter.tintMenuIcon(menu, R.id.help, getResources().getColor(R.color.float_action_menu_default));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.help) {
      Intent intent = new Intent(this, DialogInformation.class);
      // The help text reaches the information screen as the string extra named info.
      intent.putExtra("info", getString(R.string.fragment_tools_imtHelp));
      startActivity(intent);

      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  private void calculate() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_IMT_CALC);
    // Both fields must be non-empty, or the fill-fields toast appears. After parsing, both values
    // must be positive, or the bad-values toast appears. In either case no view changes.
    if (mWeight.getText().length() > 0 && mHeight.getText().length() > 0) {
      double weight = NumberParser.parseDouble(mWeight.getText().toString());
      // The height is divided by 100 before squaring. Example: weight 70 and height 175 give 70 /
      // (1.75 * 1.75) ≈ 22.86.
      double height = NumberParser.parseDouble(mHeight.getText().toString()) / 100.;
      if (weight > 0 && height > 0) {
        double result = weight / (height * height);
        mResult.setText(String.format(getString(R.string.fragment_tools_imf_result), AppUtils.formatDecimal(result)));
        findViewById(R.id.llCardContainer).setVisibility(View.VISIBLE);
        hideKeyboard();
        // All seven rows are dimmed first so that a row highlighted by an earlier run does not
        // stay bright. Exactly one row is then set back to full opacity.
        findViewById(R.id.llContainer_0).setAlpha(.25f);
        findViewById(R.id.llContainer_1).setAlpha(.25f);
        findViewById(R.id.llContainer_2).setAlpha(.25f);
        findViewById(R.id.llContainer_3).setAlpha(.25f);
        findViewById(R.id.llContainer_4).setAlpha(.25f);
        findViewById(R.id.llContainer_5).setAlpha(.25f);
        findViewById(R.id.llContainer_6).setAlpha(.25f);
        // Bands are tested from the lowest upward, each bound is inclusive, and the first match
        // wins. So 22.86 lands in row 2, 24.995 falls through to row 3, and anything above 40
        // reaches row 6.
        if (result <= 16) {
          findViewById(R.id.llContainer_0).setAlpha(1f);
        } else if (result <= 18.5) {
          findViewById(R.id.llContainer_1).setAlpha(1f);
        } else if (result <= 24.99) {
          findViewById(R.id.llContainer_2).setAlpha(1f);
        } else if (result <= 30) {
          findViewById(R.id.llContainer_3).setAlpha(1f);
        } else if (result <= 35) {
          findViewById(R.id.llContainer_4).setAlpha(1f);
        } else if (result <= 40) {
          findViewById(R.id.llContainer_5).setAlpha(1f);
        } else {
          findViewById(R.id.llContainer_6).setAlpha(1f);
        }

      } else {
        Toast.makeText(this, R.string.fragment_tools_imf_inputErrorBadValues, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
    }
  }

  private void initViews() {
    mWeight = (AppCompatEditText) findViewById(R.id.teitW);
    mHeight = (AppCompatEditText) findViewById(R.id.teitH);
    mHeight.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
          calculate();
        }
        // Returning false leaves the Done action unconsumed, so the editor's default handling also
        // runs.
        return false;
      }
    });
    mResult = (TextView) findViewById(R.id.tvResult);

    findViewById(R.id.tvCalculate).setOnClickListener(this);
    findViewById(R.id.ivSubHelp).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.tvCalculate) {
      calculate();
    } else if (id == R.id.ivSubHelp) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imtSubHelp));
      startActivity(intent);

    }
  }
}
