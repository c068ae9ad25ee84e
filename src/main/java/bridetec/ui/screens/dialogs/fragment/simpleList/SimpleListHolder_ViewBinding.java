/*
 * Binds SimpleListHolder's tvText field to the row's tvText view, and throws if it is missing.
 * unbind clears the field.
 */
package bridetec.ui.screens.dialogs.fragment.simpleList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class SimpleListHolder_ViewBinding implements Unbinder {
  private SimpleListHolder target;

  public SimpleListHolder_ViewBinding(SimpleListHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleListHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
