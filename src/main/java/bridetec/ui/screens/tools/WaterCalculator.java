/*
 * Multiplies an integer weight by a factor that depends on the selected sex and shows the product
 * on a result card. initViews caches the views and sends both the weight field's Done action and
 * the Calculate tap to calculate. calculate checks the field, picks the factor from the radio
 * group, then fills, colours and shows the card.
 */
package bridetec.ui.screens.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import app.base.BaseActivity;
import app.common2.EventUtil;
import app.common2.NumberParser;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class WaterCalculator extends BaseActivity implements OnClickListener {

  private AppCompatEditText mWeightInput;
  private RadioGroup mSex;
  private TextView mResult;
  private CardView mResultCard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_water_calculator);
    setupToolbar(getString(R.string.fragment_tools_water));
    initViews();
    toggleKeyboard();
  }

  private void calculate() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_WATER_CALC);
    if (mWeightInput.getText().length() > 0) {
      // Only values above 0 are accepted. An empty field and a non-positive value raise different
      // toasts, and both leave the card as it was.
      int weight = NumberParser.parseInt(mWeightInput.getText().toString());
      if (weight > 0) {
        // Only rbMale being checked selects 35; any other state, including no selection, selects
        // 31. Example: weight 70 gives 2450 or 2170.
        boolean isMan = mSex.getCheckedRadioButtonId() == R.id.rbMale;
        int water;
        if (isMan) {
          water = 35 * weight;
        } else {
          water = 31 * weight;
        }
        mResult.setText(String.format(getString(R.string.fragment_tools_water_result), String.valueOf(water)));
        // The card colour is set on every successful run, just before the card is made visible.
        mResultCard.setCardBackgroundColor(resolveColor(R.color.lightBlue_300));
        mResultCard.setVisibility(View.VISIBLE);
        hideKeyboard();
      } else {
        Toast.makeText(this, R.string.fragment_tools_imf_inputErrorBadValues, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
    }
  }

  private void initViews() {
    mResult = (TextView) findViewById(R.id.tvWaterVal);
    mResultCard = (CardView) findViewById(R.id.cvWaterVal);
    mWeightInput = (AppCompatEditText) findViewById(R.id.teitWaterVal);
    mWeightInput.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
          calculate();
        }
        // Returning false leaves the Done action unconsumed, so the editor's default handling
        // still runs.
        return false;
      }
    });
    mSex = (RadioGroup) findViewById(R.id.rgSex);
    findViewById(R.id.tvCalculate).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Only the Calculate view is registered with this listener, so any other id is ignored.
    int id = view.getId();
    if (id == R.id.tvCalculate) {
      calculate();
    }
  }
}
