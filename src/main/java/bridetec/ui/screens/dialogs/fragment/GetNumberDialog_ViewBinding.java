/*
 * Binds GetNumberDialog's til field to the layout view with id til, and throws if that view is
 * missing. unbind clears the field.
 */
package bridetec.ui.screens.dialogs.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

public class GetNumberDialog_ViewBinding implements Unbinder {
  private GetNumberDialog target;

  public GetNumberDialog_ViewBinding(GetNumberDialog target, View source) {
    this.target = target;

    target.til = Utils.findRequiredViewAsType(source, R.id.til, "field 'til'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    GetNumberDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.til = null;
  }
}
