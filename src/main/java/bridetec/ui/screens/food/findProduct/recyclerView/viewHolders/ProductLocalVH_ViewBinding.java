/*
 * Binds ProductLocalVH's overFlow and tvBrand fields from the row view and clears them again on
 * unbind. findRequiredViewAsType throws if either id is missing or has the wrong view type, so the
 * layout must contain both. unbind works once per binding object.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ProductLocalVH_ViewBinding implements Unbinder {
  private ProductLocalVH target;

  public ProductLocalVH_ViewBinding(ProductLocalVH target, View source) {
    this.target = target;

    target.overFlow = Utils.findRequiredViewAsType(source, R.id.overFlow, "field 'overFlow'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductLocalVH target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overFlow = null;
    target.tvBrand = null;
  }
}
