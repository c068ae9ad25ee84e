/*
 * Wires DatePeriodDialog to its inflated layout. The constructor finds each view by id, assigns
 * the dialog's TextView fields, and attaches debounced click listeners that call setPeriodStart,
 * setPeriodEnd, onCancel and onDone. Each clickable View is kept so that unbind can detach its
 * listener and clear every reference.
 */
package bridetec.ui.screens.dialogs.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class DatePeriodDialog_ViewBinding implements Unbinder {
  /**
   * target is null after unbind; this is how a second unbind is detected.
   */
  private DatePeriodDialog target;

  private View viewPeriodStart;

  private View viewPeriodEnd;

  private View viewCancel;

  private View viewDone;

  public DatePeriodDialog_ViewBinding(final DatePeriodDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has another type, and the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPeriodStart, "field 'tvPeriodStart' and method 'setPeriodStart'");
    target.tvPeriodStart = Utils.castView(view, R.id.tvPeriodStart, "field 'tvPeriodStart'", TextView.class);
    viewPeriodStart = view;
    // The debounced listener collapses a quick double tap into one call, so a double tap does not
    // stack two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPeriodStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPeriodEnd, "field 'tvPeriodEnd' and method 'setPeriodEnd'");
    target.tvPeriodEnd = Utils.castView(view, R.id.tvPeriodEnd, "field 'tvPeriodEnd'", TextView.class);
    viewPeriodEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPeriodEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    DatePeriodDialog target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPeriodStart = null;
    target.tvPeriodEnd = null;

    // Detaching the listeners stops the views from keeping the dialog reachable after unbind.
    viewPeriodStart.setOnClickListener(null);
    viewPeriodStart = null;
    viewPeriodEnd.setOnClickListener(null);
    viewPeriodEnd = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
