/*
 * Binds the title text view of a list header row to its holder and clears it on unbind, which may
 * run only once.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  public TitleHolder_ViewBinding(TitleHolder target, View source) {
    this.target = target;

    // Throws with the field name if the layout lacks a TextView with this id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
