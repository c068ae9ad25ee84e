/*
 * Connects SelectServingDialog's title, list and help button fields to views in its layout, and
 * releases them again. Each id is looked up as required, so a missing or wrongly typed view fails
 * at bind time rather than later.
 */
package bridetec.ui.screens.food.create.product.selectServing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class SelectServingDialog_ViewBinding implements Unbinder {
  private SelectServingDialog target;

  public SelectServingDialog_ViewBinding(SelectServingDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ibHelp = Utils.findRequiredViewAsType(source, R.id.ibHelp, "field 'ibHelp'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SelectServingDialog target = this.target;
    // The first unbind clears target, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.ibHelp = null;
  }
}
