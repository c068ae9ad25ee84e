/*
 * Binds NotificationsActivity to its layout. It copies the two switches and two time labels into
 * the activity's fields, then attaches click listeners to the four row layouts that call the
 * matching handlers. The row views are kept in fields so unbind can detach their listeners. unbind
 * also nulls the activity's view fields and may run only once.
 */
package bridetec.ui.screens.preferences.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NotificationsActivity target;

  private View viewEndOfDayMealNotify;

  private View viewAntro;

  private View viewNightModeStart;

  private View viewNightModeEnd;

  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so a
    // layout change fails here and not at first use.
    target.swcEndOfDayMealNotify = Utils.findRequiredViewAsType(source, R.id.swcEndOfDayMealNotify, "field 'swcEndOfDayMealNotify'", SwitchCompat.class);
    target.swcAntro = Utils.findRequiredViewAsType(source, R.id.swcAntro, "field 'swcAntro'", SwitchCompat.class);
    target.tvNightModeStart = Utils.findRequiredViewAsType(source, R.id.tvNightModeStart, "field 'tvNightModeStart'", TextView.class);
    target.tvNightModeEnd = Utils.findRequiredViewAsType(source, R.id.tvNightModeEnd, "field 'tvNightModeEnd'", TextView.class);
    // Clicks are taken on the row layouts, so a tap anywhere in a row runs its handler.
    view = Utils.findRequiredView(source, R.id.llEndOfDayMealNotify, "method 'onNextMealClick'");
    viewEndOfDayMealNotify = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMealClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAntro, "method 'onAntroClick'");
    viewAntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAntroClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNightModeStart, "method 'onNightModeStartClick'");
    viewNightModeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNightModeStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNightModeEnd, "method 'onNightModeEndClick'");
    viewNightModeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNightModeEndClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // A second call throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swcEndOfDayMealNotify = null;
    target.swcAntro = null;
    target.tvNightModeStart = null;
    target.tvNightModeEnd = null;

    // Removing the listeners drops their references to the activity.
    viewEndOfDayMealNotify.setOnClickListener(null);
    viewEndOfDayMealNotify = null;
    viewAntro.setOnClickListener(null);
    viewAntro = null;
    viewNightModeStart.setOnClickListener(null);
    viewNightModeStart = null;
    viewNightModeEnd.setOnClickListener(null);
    viewNightModeEnd = null;
  }
}
