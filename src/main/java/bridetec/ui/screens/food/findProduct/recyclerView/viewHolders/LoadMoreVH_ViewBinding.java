/*
 * Wires the "load more" button in the row to LoadMoreVH.onLoadClick, through a debouncing listener
 * so rapid taps count once. No fields are assigned. unbind removes the listener so the button
 * stops referencing the holder, and a second unbind throws.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoadMoreVH_ViewBinding implements Unbinder
{
	private LoadMoreVH target;

	private View loadButton;

	public LoadMoreVH_ViewBinding(final LoadMoreVH target, View source)
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btnLoad, "method 'onLoadClick'");
		loadButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View
										view) {
				// The clicked view is passed on so the holder can report it with its adapter
				// position.
				target.onLoadClick(view);
			}
		});
	}

	@Override
	public void unbind()
	{
		LoadMoreVH target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		loadButton.setOnClickListener(null);
		loadButton = null;
	}
}
