/*
 * Binds NewServingHolder's tvText to the required view in the row and clears it on unbind. A
 * missing view or a view of the wrong type fails at bind time.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class NewServingHolder_ViewBinding implements Unbinder {
  private NewServingHolder target;

  public NewServingHolder_ViewBinding(NewServingHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewServingHolder target = this.target;
    // After the first unbind, target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
