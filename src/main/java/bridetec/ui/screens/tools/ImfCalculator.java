/*
 * Computes four ratios of one measurement to four others and colours one card per ratio red or
 * green against a threshold. initViews caches the six inputs, the four result texts, the four
 * cards, the sex radio group and the scroll view. It also wires five help icons, the Calculate tap
 * and the Done action of the last field. calculate requires all six fields to be non-empty and
 * positive, divides mTal by mTaz, mBed, mRos and mRuk, and writes the formatted ratios. It then
 * picks thresholds from the selected sex and from mVoz, shows the result container and scrolls to
 * it. onClick sends each help icon to the information screen with its own text.
 */
package bridetec.ui.screens.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.NumberParser;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogInformation;

public class ImfCalculator extends BaseActivity implements OnClickListener {

  private AppCompatEditText mTal;
  private AppCompatEditText mTaz;
  private AppCompatEditText mBed;
  private AppCompatEditText mRos;
  private AppCompatEditText mRuk;
  private AppCompatEditText mVoz;

  private CardView mWHR;
  private CardView mWTR;
  private CardView mWHTR;
  private CardView mWAR;

  private TextView mWHRResult;
  private TextView mWTRResult;
  private TextView mWHTRResult;
  private TextView mWARResult;

  private RadioGroup mSex;

  private ScrollView mSvRoot;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before initViews because every lookup there depends on it.
    setContentView(R.layout.activity_imf_calculator);
    setupToolbar(getString(R.string.fragment_tools_imf));
    initViews();
    toggleKeyboard();
  }

  private void calculate() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_IMF_CALC);
    // Emptiness is checked for all six fields first and gives the fill-fields toast. Only then are
    // the values parsed and required to be positive, which gives the bad-values toast. On either
    // failure the earlier results and colours stay as they were.
    if (mTal.getText().length() > 0 && mTaz.getText().length() > 0
            && mBed.getText().length() > 0 && mRos.getText().length() > 0
            && mRuk.getText().length() > 0 && mVoz.getText().length() > 0) {

      double tal = NumberParser.parseDouble(mTal.getText().toString());
      double taz = NumberParser.parseDouble(mTaz.getText().toString());
      double bed = NumberParser.parseDouble(mBed.getText().toString());
      double ros = NumberParser.parseDouble(mRos.getText().toString());
      double ruk = NumberParser.parseDouble(mRuk.getText().toString());
      // mVoz takes no part in any ratio; it only selects the threshold for whtr below.
      double voz = NumberParser.parseDouble(mVoz.getText().toString());

      if (tal > 0 && taz > 0 && bed > 0 && ros > 0 && ruk > 0 && voz > 0) {
        // Every divisor was checked to be positive, so none of these four divisions can divide by
        // zero.
        double whr = tal / taz;
        double wtr = tal / bed;
        double whtr = tal / ros;
        double war = tal / ruk;

        mWHRResult.setText(String.format(getString(R.string.fragment_tools_imf_result), AppUtils.formatDecimal(whr)));
        mWTRResult.setText(String.format(getString(R.string.fragment_tools_imf_result), AppUtils.formatDecimal(wtr)));
        mWHTRResult.setText(String.format(getString(R.string.fragment_tools_imf_result), AppUtils.formatDecimal(whtr)));
        mWARResult.setText(String.format(getString(R.string.fragment_tools_imf_result), AppUtils.formatDecimal(war)));

        int greenColor = getResources().getColor(R.color.green_300);
        int redColor = getResources().getColor(R.color.red_300);

        // Any state other than rbMale being checked, including no selection, takes the second
        // value of each sex-dependent threshold.
        boolean isMale = mSex.getCheckedRadioButtonId() == R.id.rbMale;

        double whrDanger = (isMale) ? (1.0) : (.85);
        double wtrDanger = (isMale) ? (1.7) : (1.5);
        // Example: mTal 90 and mRos 170 give whtr ≈ 0.529. With mVoz 30 the threshold is 0.5 and
        // the card turns red; with mVoz 45 it is 0.6 and the card stays green.
        double whtrDanger = (voz < 40) ? (.5) : (.6);
        double warDanger = 2.4;
        // Each comparison is inclusive, so a ratio exactly equal to its threshold turns its card
        // red. All four colours are set on every successful run, replacing any from before.
        mWHR.setCardBackgroundColor((whr >= whrDanger) ? redColor : greenColor);
        mWTR.setCardBackgroundColor((wtr >= wtrDanger) ? redColor : greenColor);
        mWHTR.setCardBackgroundColor((whtr >= whtrDanger) ? redColor : greenColor);
        mWAR.setCardBackgroundColor((war >= warDanger) ? redColor : greenColor);

        findViewById(R.id.llCardContainer).setVisibility(View.VISIBLE);
        hideKeyboard();
        // The scroll is posted so it runs after layout, when getTop reports where the newly
        // visible container actually sits.
        mSvRoot.post(new Runnable() {
          @Override
          public void run() {
            mSvRoot.smoothScrollTo(0, findViewById(R.id.llCardContainer).getTop());
          }
        });
      } else {
        Toast.makeText(this, R.string.fragment_tools_imf_inputErrorBadValues, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
    }
  }

  private void initViews() {
    findViewById(R.id.ivHelpTal).setOnClickListener(this);
    findViewById(R.id.ivHelpTaz).setOnClickListener(this);
    findViewById(R.id.ivHelpBed).setOnClickListener(this);
    findViewById(R.id.ivHelpRos).setOnClickListener(this);
    findViewById(R.id.ivHelpRuk).setOnClickListener(this);

    findViewById(R.id.tvCalculate).setOnClickListener(this);

    mWHRResult = (TextView) findViewById(R.id.tvWHR);
    mWTRResult = (TextView) findViewById(R.id.tvWTR);
    mWHTRResult = (TextView) findViewById(R.id.tvWHTR);
    mWARResult = (TextView) findViewById(R.id.tvWAR);

    mWHR = (CardView) findViewById(R.id.cvWHR);
    mWTR = (CardView) findViewById(R.id.cvWTR);
    mWHTR = (CardView) findViewById(R.id.cvWHTR);
    mWAR = (CardView) findViewById(R.id.cvWAR);

    mTal = (AppCompatEditText) findViewById(R.id.teitTal);
    mTaz = (AppCompatEditText) findViewById(R.id.teitTaz);
    mBed = (AppCompatEditText) findViewById(R.id.teitBed);
    mRos = (AppCompatEditText) findViewById(R.id.teitRos);
    mRuk = (AppCompatEditText) findViewById(R.id.teitRuk);
    mVoz = (AppCompatEditText) findViewById(R.id.teitVoz);
    mVoz.setOnEditorActionListener(new OnEditorActionListener() {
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
    mSvRoot = (ScrollView) findViewById(R.id.scrollView);
  }

  @Override
  public void onClick(View view) {
    // Each help icon opens the information screen with its own string passed as the info extra. An
    // id not listed here does nothing.
    int id = view.getId();
    if (id == R.id.tvCalculate) {
      calculate();
    } else if (id == R.id.ivHelpTal) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imf_tal_help));
      startActivity(intent);
    } else if (id == R.id.ivHelpTaz) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imf_taz_help));
      startActivity(intent);
    } else if (id == R.id.ivHelpBed) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imf_bed_help));
      startActivity(intent);
    } else if (id == R.id.ivHelpRos) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imf_ros_help));
      startActivity(intent);
    } else if (id == R.id.ivHelpRuk) {
      Intent intent = new Intent(this, DialogInformation.class);
      intent.putExtra("info", getString(R.string.fragment_tools_imf_hand_help));
      startActivity(intent);
    }
  }
}
