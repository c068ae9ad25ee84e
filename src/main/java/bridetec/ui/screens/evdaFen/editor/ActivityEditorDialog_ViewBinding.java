/*
 * Connects the editor dialog's layout views to its fields and routes both buttons to its single
 * onClick handler. The constructor does every lookup at once. unbind reverses them, so it may run
 * only once per instance, and the dialog's view fields are null afterwards.
 */
package bridetec.ui.screens.evdaFen.editor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityEditorDialog_ViewBinding implements Unbinder {
  private ActivityEditorDialog target;

  private View btnOkView;

  private View btnCancelView;

  public ActivityEditorDialog_ViewBinding(final ActivityEditorDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the view is missing or of
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.teitName = Utils.findRequiredViewAsType(source, R.id.teitName, "field 'teitName'", AppCompatEditText.class);
    target.teitTime = Utils.findRequiredViewAsType(source, R.id.teitTime, "field 'teitTime'", AppCompatEditText.class);
    target.teitBurned = Utils.findRequiredViewAsType(source, R.id.teitBurned, "field 'teitBurned'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    btnOkView = view;
    // Debouncing ignores a further click that arrives before the current one has been handled, so
    // a double tap cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityEditorDialog target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.teitName = null;
    target.teitTime = null;
    target.teitBurned = null;

    // Clearing the listeners drops their references to the dialog.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
