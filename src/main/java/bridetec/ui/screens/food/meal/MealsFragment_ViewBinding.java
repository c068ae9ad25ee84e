/*
 * Connects MealsFragment to its inflated layout. The constructor finds each required view, stores
 * five of them in fragment fields and attaches debounced click listeners that call the fragment's
 * handlers; unbind undoes both. Seven clickable views are also kept in this object's own fields,
 * because five of them have no fragment field and unbind needs all seven to clear their listeners.
 */
package bridetec.ui.screens.food.meal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

public class MealsFragment_ViewBinding implements Unbinder {
  private MealsFragment target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View flBurnView;

  private View fabBurnView;

  private View ibCalendarView;

  private View ibStatisticView;

  private View ibProductsView;

  private View ibDishesView;

  private View ibDailyMeasureView;

  public MealsFragment_ViewBinding(final MealsFragment target, View source) {
    this.target = target;

    target.linebars = Utils.findRequiredViewAsType(source, R.id.linebars, "field 'linebars'", LinearLayout.class);
    // bannerTrashHolder is found as a plain View with no cast, so a view of any type with that id
    // is accepted.
    target.bannerTrashHolder = Utils.findRequiredView(source, R.id.bannerTrashHolder, "field 'bannerTrashHolder'");
    View view;
    // The description names both the field and the click handler, so a missing flBurn id produces
    // an error that covers both uses.
    view = Utils.findRequiredView(source, R.id.flBurn, "field 'flBurn' and method 'onBurnClick'");
    target.flBurn = Utils.castView(view, R.id.flBurn, "field 'flBurn'", FrameLayout.class);
    flBurnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap that arrives before then runs onBurnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBurnClick();
      }
    });
    target.ivWarningBurn = Utils.findRequiredViewAsType(source, R.id.ivWarningBurn, "field 'ivWarningBurn'", ImageView.class);
    // fabBurn is a FloatingActionButton, so castView fails if the id belongs to another widget
    // type.
    view = Utils.findRequiredView(source, R.id.fabBurn, "field 'fabBurn' and method 'onEvdaFenClick'");
    target.fabBurn = Utils.castView(view, R.id.fabBurn, "field 'fabBurn'", FloatingActionButton.class);
    fabBurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvdaFenClick();
      }
    });
    // The five icon buttons share onMoreClick and have no fragment field; the handler receives the
    // clicked view p0, and that view is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.ibCalendar, "method 'onMoreClick'");
    ibCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibStatistic, "method 'onMoreClick'");
    ibStatisticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibProducts, "method 'onMoreClick'");
    ibProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibDishes, "method 'onMoreClick'");
    ibDishesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibDailyMeasure, "method 'onMoreClick'");
    ibDailyMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second call throws at the check above.
    this.target = null;

    target.linebars = null;
    target.bannerTrashHolder = null;
    target.flBurn = null;
    target.ivWarningBurn = null;
    target.fabBurn = null;

    // Removing the listeners stops later clicks from reaching the unbound fragment; the null
    // checks skip any view that has already been cleared.
    if(flBurnView != null) {
      flBurnView.setOnClickListener(null);
      flBurnView = null;
    }
    if(fabBurnView != null) {
      fabBurnView.setOnClickListener(null);
      fabBurnView = null;
    }
    if(ibCalendarView != null) {
      ibCalendarView.setOnClickListener(null);
      ibCalendarView = null;
    }
    if(ibStatisticView != null) {
      ibStatisticView.setOnClickListener(null);
      ibStatisticView = null;
    }
    if(ibProductsView != null) {
      ibProductsView.setOnClickListener(null);
      ibProductsView = null;
    }
    if(ibDishesView != null) {
      ibDishesView.setOnClickListener(null);
      ibDishesView = null;
    }
    if(ibDailyMeasureView != null) {
      ibDailyMeasureView.setOnClickListener(null);
      ibDailyMeasureView = null;
    }
  }
}
