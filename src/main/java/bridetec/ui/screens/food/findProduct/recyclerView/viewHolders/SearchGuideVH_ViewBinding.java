/*
 * Connects SearchGuideVH.onLoadClick to the btnHide view through ButterKnife's debouncing
 * listener. The view is kept so unbind can detach the listener. The constructor throws if btnHide
 * is missing. A second unbind throws.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchGuideVH_ViewBinding implements Unbinder {
  private SearchGuideVH target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View btnHideView;

  public SearchGuideVH_ViewBinding(final SearchGuideVH target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnHide, "method 'onLoadClick'");
    btnHideView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls onLoadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field itself is cleared here, so a repeated unbind throws before touching btnHideView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnHideView.setOnClickListener(null);
    btnHideView = null;
  }
}
