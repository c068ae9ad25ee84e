/*
 * Binds SimpleListDialog's tvTitle and recyclerView fields to the layout views with those ids, and
 * throws if either is missing or has another type. unbind clears both fields and throws if it is
 * called a second time.
 */
package bridetec.ui.screens.dialogs.fragment.simpleList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class SimpleListDialog_ViewBinding implements Unbinder {
  private SimpleListDialog target;

  public SimpleListDialog_ViewBinding(SimpleListDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimpleListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
