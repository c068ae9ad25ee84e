package bridetec.ui.screens.food.create.product;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.bridetec.lite.R;

public class ExtraValueItem_ViewBinding implements Unbinder {
  private ExtraValueItem target;

  /**
   * The target's two view fields are assigned from source by their ids. The quoted names appear in
   * messages about those fields.
   */
  public ExtraValueItem_ViewBinding(ExtraValueItem target, View source) {
    this.target = target;

    target.tvExtraValue = d2.c_2.d(source, R.id.tvExtraValue, "field 'tvExtraValue'", TextView.class);
    target.tietExtraValue = d2.c_2.d(source, R.id.tietExtraValue, "field 'tietExtraValue'", AppCompatEditText.class);
  }
}
