/*
 * Binds ServingHolder's tvName to the required view in the row and clears it on unbind. A missing
 * view or a view of the wrong type fails as soon as binding runs.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ServingHolder_ViewBinding implements Unbinder {
  private ServingHolder target;

  public ServingHolder_ViewBinding(ServingHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ServingHolder target = this.target;
    // target is null once bindings are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
