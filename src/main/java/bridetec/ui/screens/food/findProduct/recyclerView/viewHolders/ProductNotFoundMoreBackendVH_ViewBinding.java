/*
 * Fills ProductNotFoundMoreBackendVH's tvGlobalSearchHelp field from the row view and nulls it on
 * unbind. A missing or non-TextView view makes the constructor throw. A second unbind throws
 * IllegalStateException.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ProductNotFoundMoreBackendVH_ViewBinding implements Unbinder {
  private ProductNotFoundMoreBackendVH target;

  public ProductNotFoundMoreBackendVH_ViewBinding(ProductNotFoundMoreBackendVH target,
      View source) {
    this.target = target;

    target.tvGlobalSearchHelp = Utils.findRequiredViewAsType(source, R.id.tvGlobalSearchHelp, "field 'tvGlobalSearchHelp'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductNotFoundMoreBackendVH target = this.target;
    // Guards against a repeated unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGlobalSearchHelp = null;
  }
}
