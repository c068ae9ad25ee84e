/*
 * Connects the activity's list and search field to views in its layout, and routes clicks on the
 * search button to onSearchClick. unbind undoes this once and drops the target so the activity is
 * no longer referenced.
 */
package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchBarCodeToTheProductActivity_ViewBinding implements Unbinder
{
	private MatchBarCodeToTheProductActivity target;

	private View searchButton;

	public MatchBarCodeToTheProductActivity_ViewBinding(final MatchBarCodeToTheProductActivity target, View source)
	{
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or the view has another type, so the
		// layout must contain both views.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.tietSearch = Utils.findRequiredViewAsType(source, R.id.tietSearch, "field 'tietSearch'", AppCompatEditText.class);
		view = Utils.findRequiredView(source, R.id.ibSearch, "method 'onSearchClick'");
		searchButton = view;
		// DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
		// triggers one search.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View
									view) {
				target.onSearchClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		MatchBarCodeToTheProductActivity target = this.target;
		// A second unbind throws instead of silently passing, because target is cleared on the
		// first call.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.tietSearch = null;

		// The button keeps its listener until it is removed here, and that listener holds the
		// activity.
		searchButton.setOnClickListener(null);
		searchButton = null;
	}
}
