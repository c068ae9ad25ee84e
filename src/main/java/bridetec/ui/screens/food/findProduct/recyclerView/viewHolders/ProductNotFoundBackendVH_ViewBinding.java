/*
 * Fills ProductNotFoundBackendVH's tvGlobalSearchHelp field from the row view and clears it on
 * unbind. The constructor throws if the id is absent or is not a TextView. A second unbind throws
 * IllegalStateException.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ProductNotFoundBackendVH_ViewBinding implements Unbinder {
  private ProductNotFoundBackendVH target;

  public ProductNotFoundBackendVH_ViewBinding(ProductNotFoundBackendVH target, View source) {
    this.target = target;

    target.tvGlobalSearchHelp = Utils.findRequiredViewAsType(source, R.id.tvGlobalSearchHelp, "field 'tvGlobalSearchHelp'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductNotFoundBackendVH target = this.target;
    // Clearing target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGlobalSearchHelp = null;
  }
}
