/*
 * Computes three heart-rate ranges from an age typed into one field and shows them on result
 * cards. onCreate inflates the layout and calls initViews, which caches the views, sends both the
 * Calculate tap and the keyboard Done action to calculate, and applies typefaces. calculate checks
 * the age, derives 220 minus the age, splits that value into three ranges by fixed fractions,
 * fills the three result texts from one format string, then shows the card container and scrolls
 * to it.
 */
package bridetec.ui.screens.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.NumberParser;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class HrCalculator extends BaseActivity implements OnClickListener, OnEditorActionListener {

  private TextView mTvResultFirst;
  private TextView mTvResultSecond;
  private TextView mTvResultThird;

  private AppCompatEditText mAge;

  private ScrollView mSvRoot;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews runs, because every findViewById there looks its
    // views up in this layout.
    setContentView(R.layout.activity_hr_calculator);
    setupToolbar(getString(R.string.fragment_tools_hr));
    initViews();
    toggleKeyboard();
  }

  /**
   * The event goes to Xbb before any check, so every attempt is logged, including rejected ones.
   * An empty field and an out-of-range age raise different toasts and leave the results untouched.
   */
  private void calculate() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_HR_CALC);
    if (mAge.getText().length() > 0) {
      int age = NumberParser.parseInt(mAge.getText().toString());
      // The age must lie in 1..219 so that max is at least 1. Example: age 30 gives max 190 and
      // ranges 114–133, 133–152 and 152–190. Each cast truncates toward zero. Neighbouring ranges
      // share a bound because both sides use the same fraction.
      if (age > 0 && age < 220) {
        int max = 220 - age;
        int firstMin = (int) ((double) max * 0.6);
        int firstMax = (int) ((double) max * 0.7);
        int secondMin = (int) ((double) max * 0.7);
        int secondMax = (int) ((double) max * 0.8);
        int thirdMin = (int) ((double) max * 0.8);
        int thirdMax = max;

        mTvResultFirst.setText(String.format(getString(R.string.fragment_tools_hr_result),
                String.valueOf(firstMin), String.valueOf(firstMax)));
        mTvResultSecond.setText(String.format(getString(R.string.fragment_tools_hr_result),
                String.valueOf(secondMin), String.valueOf(secondMax)));
        mTvResultThird.setText(String.format(getString(R.string.fragment_tools_hr_result),
                String.valueOf(thirdMin), String.valueOf(thirdMax)));

        findViewById(R.id.llCardContainer).setVisibility(View.VISIBLE);
        // Posting defers the scroll until after the next layout pass, so getTop reports where the
        // container sits now that it is visible rather than a stale value.
        mSvRoot.post(new Runnable() {
          @Override
          public void run() {
            mSvRoot.smoothScrollTo(0, findViewById(R.id.llCardContainer).getTop());
          }
        });
        hideKeyboard();
      } else {
        Toast.makeText(this, R.string.fragment_tools_imf_inputErrorBadValues, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
    }
  }

  private void initViews() {
    mTvResultFirst = (TextView) findViewById(R.id.tvResultFirst);
    mTvResultSecond = (TextView) findViewById(R.id.tvResultSecond);
    mTvResultThird = (TextView) findViewById(R.id.tvResultThird);

    mSvRoot = (ScrollView) findViewById(R.id.scrollView);

    mAge = (AppCompatEditText) findViewById(R.id.teitA);
    mAge.setOnEditorActionListener(this);

    findViewById(R.id.tvCalculate).setOnClickListener(this);

    applyFonts();
  }

  /**
   * teitA can be cast to TextView because an edit text is a TextView subclass. Every id listed
   * must exist in this layout, or findViewById returns null and setTypeface throws.
   */
  private void applyFonts() {
    // Medium font
    int[] resultId = new int[] {R.id.tvResultFirst, R.id.tvResultSecond,
                                R.id.tvResultThird, R.id.tvCalculate};
    for (int id : resultId) {
      TextView tv = (TextView) findViewById(id);
      tv.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
    }

    // Regular font
    int[] description = new int[] {R.id.tvResultFirstDesc, R.id.tvResultSecondDesc,
                                   R.id.tvResultThirdDesc, R.id.teitA};
    for (int id : description) {
      TextView tv = (TextView) findViewById(id);
      tv.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.tvCalculate) {
      calculate();
    }
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    if (i == EditorInfo.IME_ACTION_DONE) {
      calculate();
    }
    // Returning false leaves the action unconsumed, so the editor's default handling still runs
    // after calculate.
    return false;
  }
}
