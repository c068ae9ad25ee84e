/*
 * Connects BarCodeScanner's help text, input layout, edit text and scanner view to the views with
 * matching ids, failing if any of them is missing, and sends clicks on the Done button to
 * onDoneClick. unbind clears these fields and the listener so the views no longer refer to the
 * activity, and it may run only once.
 */
package bridetec.ui.screens.other;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BarCodeScanner_ViewBinding implements Unbinder {
    private BarCodeScanner target;

    private View doneView;

    public BarCodeScanner_ViewBinding(final BarCodeScanner target, View source) {
        this.target = target;

        target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tvHelp, "field 'tvHelp'", TextView.class);
        target.tilBarCode = Utils.findRequiredViewAsType(source, R.id.tilBarCode, "field 'tilBarCode'", TextInputLayout.class);
        target.tietBarCode = Utils.findRequiredViewAsType(source, R.id.tietBarCode, "field 'tietBarCode'", AppCompatEditText.class);
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
        View view;
        // The Done button is required too, even though the activity has no field for it. It is
        // kept here only so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.ibDone, "method 'onDoneClick'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClick();
            }
        });
    }

    @Override
    public void unbind() {
        BarCodeScanner target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHelp = null;
        target.tilBarCode = null;
        target.tietBarCode = null;
        target.barcodeView = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
