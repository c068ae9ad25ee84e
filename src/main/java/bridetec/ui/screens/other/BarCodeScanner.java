/*
 * Gets a product barcode, either decoded from the camera preview or typed by hand, and hands it
 * back to the calling activity. onCreate builds a scan intent limited to product code formats and
 * starts continuous decoding, and barcodeResult receives each decoded text. The Done button and
 * the keyboard's done action both go through onDoneClick. Both paths end in returnBarCode, which
 * sets RESULT_OK with the code under "EXTRA_BAR_CODE" and finishes; the caller then reads it with
 * getBarCodeExtra.
 */
package bridetec.ui.screens.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;
import app.common2.FontLoader;
import app.common2.AppLog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.bridetec.lite.R;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class BarCodeScanner extends BaseActivity implements BarcodeCallback {

    @BindView(R.id.tvHelp)
    TextView tvHelp;
    @BindView(R.id.tilBarCode)
    TextInputLayout tilBarCode;
    @BindView(R.id.tietBarCode)
    AppCompatEditText tietBarCode;
    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;

    /**
     * Returns an empty string rather than null when the result intent is null or has no barcode
     * extra.
     */
    public static String getBarCodeExtra(Intent intent) {
        if (intent != null && intent.hasExtra("EXTRA_BAR_CODE")) {
            return intent.getStringExtra("EXTRA_BAR_CODE");
        } else {
            return "";
        }
    }

    private boolean isValidBarCode(String barCode) {
        // Accepts only lengths of 8, 12 or 13, so "12345678" passes while an 11-character entry
        // fails. The characters themselves are not checked to be digits.
        return !barCode.isEmpty() && (barCode.length() == 8 || barCode.length() == 12 || barCode.length() == 13);
    }

    private void returnBarCode(String barCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXTRA_BAR_CODE", barCode);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @OnClick({R.id.ibDone})
    void onDoneClick() {
        // Surrounding spaces are trimmed before validation, so " 12345678 " is accepted as an
        // 8-character code.
        String barCode = tietBarCode.getText().toString().trim();
        if (isValidBarCode(barCode)) {
            returnBarCode(barCode);
        } else {
            tilBarCode.setErrorEnabled(true);
            tilBarCode.setError(getString(R.string.activity_bar_code_scanner_et_error));
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppLog.trace("onEditorAction() called with: v = [" + v + "], actionId = [" + actionId + "], event = [" + event + "]");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDoneClick();
        }
        // Returning false leaves the event unconsumed, so the editor's own handling of the action
        // still runs after onDoneClick.
        return false;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Camera results skip the length check that typed codes get. Only null or empty text is
        // ignored, and in that case decoding simply continues.
        if (result.getText() != null && !result.getText().isEmpty()) {
            AppLog.trace("barcodeResult:" + result.getText());
            returnBarCode(result.getText());
        }
    }

    @Override
    public void possibleResultPoints(List resultPoints) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scanner);

        beepManager = new BeepManager(this);

        tvHelp.setTypeface(FontLoader.getTypeface(BarCodeScanner.this, "Roboto-Regular.ttf"));
        tilBarCode.setTypeface(FontLoader.getTypeface(BarCodeScanner.this, "Roboto-Regular.ttf"));
        tietBarCode.setTypeface(FontLoader.getTypeface(BarCodeScanner.this, "Roboto-Regular.ttf"));
        tietBarCode.setOnEditorActionListener(this::onEditorAction);

        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setPrompt("");
        Intent intent = intentIntegrator.createScanIntent();

        barcodeView.initializeFromIntent(intent);
        barcodeView.decodeContinuous(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner view is paused and resumed along with the activity, so decoding stops while
        // the activity is not in the foreground.
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }
}
