/*
 * Connects AddWaterActivity's layout views to its fields and click methods by id, and undoes that
 * in unbind. Utils.findRequiredView throws when an id is missing from the layout, and the
 * description string is used in that error. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. unbind may only be called
 * once.
 */
package bridetec.ui.screens.food.addWater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddWaterActivity_ViewBinding implements Unbinder {
  private AddWaterActivity target;

  /**
   * These references are kept so that unbind can remove the listeners, including those on the
   * three buttons that have no field in the activity.
   */
  private View viewIbControl;

  private View viewTvWhatNew;

  private View viewBtnCancel;

  private View viewBtnAdd;

  private View viewBtnAlarms;

  public AddWaterActivity_ViewBinding(final AddWaterActivity target, View source) {
    this.target = target;

    View view;
    // Views with both a field and a click method are looked up once, cast for the field and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ibControl, "field 'ibControl' and method 'onControlClick'");
    target.ibControl = Utils.castView(view, R.id.ibControl, "field 'ibControl'", ImageButton.class);
    viewIbControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick();
      }
    });
    target.etWaterValue = Utils.findRequiredViewAsType(source, R.id.etWaterValue, "field 'etWaterValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvWhatNew, "field 'tvWhatNew' and method 'onWhatNewClick'");
    target.tvWhatNew = Utils.castView(view, R.id.tvWhatNew, "field 'tvWhatNew'", TextView.class);
    viewTvWhatNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatNewClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAlarms, "method 'onAlarmsClick'");
    viewBtnAlarms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmsClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddWaterActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so that any later unbind call fails at the check
    // above.
    this.target = null;

    target.ibControl = null;
    target.etWaterValue = null;
    target.tvWhatNew = null;
    target.recyclerView = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    viewIbControl.setOnClickListener(null);
    viewIbControl = null;
    viewTvWhatNew.setOnClickListener(null);
    viewTvWhatNew = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnAlarms.setOnClickListener(null);
    viewBtnAlarms = null;
  }
}
