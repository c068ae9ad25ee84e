/*
 * Finds the dialog's title TextView and RecyclerView in the inflated layout and stores them in its
 * fields; unbind nulls them and the target, so it can run only once.
 */
package bridetec.ui.screens.food.findProduct.selectProductWeightMeasure;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class SelectProductWeightMeasureDialog_ViewBinding implements Unbinder {
  private SelectProductWeightMeasureDialog target;

  public SelectProductWeightMeasureDialog_ViewBinding(SelectProductWeightMeasureDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the layout lacks the id or holds
    // a view of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectProductWeightMeasureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
