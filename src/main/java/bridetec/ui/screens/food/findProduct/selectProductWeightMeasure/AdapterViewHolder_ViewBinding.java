/*
 * Finds the row's two TextViews in the inflated view and stores them in the holder's fields;
 * unbind clears them so the holder drops its view references.
 */
package bridetec.ui.screens.food.findProduct.selectProductWeightMeasure;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class AdapterViewHolder_ViewBinding implements Unbinder {
  private AdapterViewHolder target;

  public AdapterViewHolder_ViewBinding(AdapterViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterViewHolder target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDescription = null;
  }
}
