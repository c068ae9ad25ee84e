/*
 * Binds the two views of an ExtraValueItem by resource id and clears them again on unbind.
 */
package bridetec.ui.screens.food.create.product;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class ExtraValueItem_ViewBinding implements Unbinder {
  private ExtraValueItem target;

  public ExtraValueItem_ViewBinding(ExtraValueItem target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type.
    target.tvExtraValue = Utils.findRequiredViewAsType(source, R.id.tvExtraValue, "field 'tvExtraValue'", TextView.class);
    target.tietExtraValue = Utils.findRequiredViewAsType(source, R.id.tietExtraValue, "field 'tietExtraValue'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    ExtraValueItem target = this.target;
    // A second unbind fails instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExtraValue = null;
    target.tietExtraValue = null;
  }
}
