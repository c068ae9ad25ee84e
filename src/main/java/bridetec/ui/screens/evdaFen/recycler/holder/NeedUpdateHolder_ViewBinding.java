/*
 * Binds the update button of that row to its holder's field, and clears it again on a single
 * allowed unbind.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class NeedUpdateHolder_ViewBinding implements Unbinder {
  private NeedUpdateHolder target;

  public NeedUpdateHolder_ViewBinding(NeedUpdateHolder target, View source) {
    this.target = target;

    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    NeedUpdateHolder target = this.target;
    // Throws on a second unbind because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;
  }
}
