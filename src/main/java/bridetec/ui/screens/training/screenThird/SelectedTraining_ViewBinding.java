/*
 * Connects SelectedTraining's start button to the activity: the constructor finds the required
 * view by ID, casts it into the target's field and attaches a debouncing listener that forwards
 * clicks to target.onClick. unbind undoes both steps and clears its own references.
 */
package bridetec.ui.screens.training.screenThird;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class SelectedTraining_ViewBinding implements Unbinder {
  private SelectedTraining target;

  private View startTrainingView;

  public SelectedTraining_ViewBinding(final SelectedTraining target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnStartTraining, "field 'btnStartTraining' and method 'onClick'");
    target.btnStartTraining = Utils.castView(view, R.id.btnStartTraining, "field 'btnStartTraining'", Button.class);
    startTrainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectedTraining target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartTraining = null;

    startTrainingView.setOnClickListener(null);
    startTrainingView = null;
  }
}
