/*
 * Binds the five annotated views of ProductBackendVH by id, and checks that each has the expected
 * type. unbind nulls them again, and a second call throws because target is already cleared. No
 * click listeners are set here: the holder sets its own on the main layout and the overflow
 * button.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class ProductBackendVH_ViewBinding implements Unbinder
{
	private ProductBackendVH target;

	public ProductBackendVH_ViewBinding(ProductBackendVH target, View source)
	{
		this.target = target;

		// Each lookup throws if the layout lacks the id, so every product row layout must contain
		// all five views.
		target.ivGlobal = Utils.findRequiredViewAsType(source, R.id.ivGlobal, "field 'ivGlobal'", ImageView.class);
		target.ivVerified = Utils.findRequiredViewAsType(source, R.id.ivVerified, "field 'ivVerified'", ImageView.class);
		target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
		target.overFlow = Utils.findRequiredViewAsType(source, R.id.overFlow, "field 'overFlow'", ImageView.class);
		target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		ProductBackendVH target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only the fields assigned above are cleared; the views the holder finds by hand in
		// initViews are left alone.
		target.ivGlobal = null;
		target.ivVerified = null;
		target.tvBrand = null;
		target.overFlow = null;
		target.ivFavorite = null;
	}
}
