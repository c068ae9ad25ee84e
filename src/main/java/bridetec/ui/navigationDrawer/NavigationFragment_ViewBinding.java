/*
 * Binds NavigationFragment's ivAvatar field and sends clicks on flAvatar and tvProfile to
 * openProfile. DebouncingOnClickListener ignores a fast second tap. unbind undoes all three
 * bindings and clears the held views.
 */
package bridetec.ui.navigationDrawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  private View avatarView;

  private View profileView;

  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source, and the given text names the field
    // or method that needed it.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.flAvatar, "method 'openProfile'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProfile, "method 'openProfile'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfile();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
