/*
 * Binds CreateServingsActivity's row container and sends clicks on the add button to
 * onAddNewServingClick. The add button gets a DebouncingOnClickListener, which drops clicks that
 * arrive in quick succession. The button reference is kept so unbind can remove that listener.
 */
package bridetec.ui.screens.food.create.servingsList;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateServingsActivity_ViewBinding implements Unbinder {
  private CreateServingsActivity target;

  private View addButtonView;

  public CreateServingsActivity_ViewBinding(final CreateServingsActivity target, View source) {
    this.target = target;

    View view;
    target.llServingContainer = Utils.findRequiredViewAsType(source, R.id.llServingContainer, "field 'llServingContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAdd, "method 'onAddNewServingClick'");
    addButtonView = view;
    addButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewServingClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateServingsActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llServingContainer = null;

    // Removing the listener ends the button's hold on the activity, which the anonymous listener
    // captures through target.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
