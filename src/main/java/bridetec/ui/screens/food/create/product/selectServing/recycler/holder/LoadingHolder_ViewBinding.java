/*
 * Binds LoadingHolder's tvText to the required view in the row and clears it on unbind. If no view
 * of that id and type exists, binding fails at once.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class LoadingHolder_ViewBinding implements Unbinder {
  private LoadingHolder target;

  public LoadingHolder_ViewBinding(LoadingHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
