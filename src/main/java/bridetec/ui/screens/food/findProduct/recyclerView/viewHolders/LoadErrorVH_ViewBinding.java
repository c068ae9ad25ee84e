/*
 * Binds the load-error row's icon and description views into LoadErrorVH by id, and clears them
 * again on unbind. Both views are required, so a layout without either id fails while binding. A
 * second unbind throws because the target is already cleared.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class LoadErrorVH_ViewBinding implements Unbinder
{
	private LoadErrorVH target;

	public LoadErrorVH_ViewBinding(LoadErrorVH target, View source)
	{
		this.target = target;

		target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
	}

	@Override
	public void unbind()
	{
		LoadErrorVH target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivIcon = null;
		target.tvDescription = null;
	}
}
