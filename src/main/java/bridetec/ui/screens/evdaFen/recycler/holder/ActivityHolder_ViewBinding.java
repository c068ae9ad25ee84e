/*
 * Looks up the five row views of an activity list entry and assigns them to the holder's fields.
 * unbind sets them to null again and may run only once per instance.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ActivityHolder_ViewBinding implements Unbinder {
  private ActivityHolder target;

  public ActivityHolder_ViewBinding(ActivityHolder target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws an exception naming the field.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBurned = Utils.findRequiredViewAsType(source, R.id.tvBurned, "field 'tvBurned'", TextView.class);
    target.llBurned = Utils.findRequiredViewAsType(source, R.id.llBurned, "field 'llBurned'", LinearLayout.class);
    target.ibClear = Utils.findRequiredViewAsType(source, R.id.ibClear, "field 'ibClear'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ActivityHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw above.
    this.target = null;

    target.clRoot = null;
    target.tvName = null;
    target.tvBurned = null;
    target.llBurned = null;
    target.ibClear = null;
  }
}
