/*
 * Connects a NewChartFragment to its inflated layout: the constructor looks up each required view
 * by id, casts it and stores it in the fragment's field, then routes the checkbox's checked
 * changes to the fragment's onCheckedChanged. unbind undoes this exactly once, nulling the fields
 * and detaching the listener.
 */
package bridetec.ui.screens.chart;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.bridetec.lite.R;

public class NewChartFragment_ViewBinding implements Unbinder {
  private NewChartFragment target;

  /**
   * Kept apart from target's fields because unbind clears those before it detaches the checkbox
   * listener.
   */
  private View cbShowAvgValuesView;

  public NewChartFragment_ViewBinding(final NewChartFragment target, View source) {
    this.target = target;

    View view;
    target.tlCategory = Utils.findRequiredViewAsType(source, R.id.tlCategory, "field 'tlCategory'", TabLayout.class);
    target.tlGroup = Utils.findRequiredViewAsType(source, R.id.tlGroup, "field 'tlGroup'", TabLayout.class);
    target.tlElements = Utils.findRequiredViewAsType(source, R.id.tlElements, "field 'tlElements'", TabLayout.class);
    target.rgPeriod = Utils.findRequiredViewAsType(source, R.id.rgPeriod, "field 'rgPeriod'", RadioGroup.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvDateRangePeriod = Utils.findRequiredViewAsType(source, R.id.tvDateRangePeriod, "field 'tvDateRangePeriod'", TextView.class);
    // A missing id or a view of the wrong type makes these lookups throw, naming the quoted field
    // in the message.
    view = Utils.findRequiredView(source, R.id.cbShowAvgValues, "field 'cbShowAvgValues' and method 'onCheckedChanged'");
    target.cbShowAvgValues = Utils.castView(view, R.id.cbShowAvgValues, "field 'cbShowAvgValues'", AppCompatCheckBox.class);
    cbShowAvgValuesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    NewChartFragment target = this.target;
    // A null target means unbind has already run, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlCategory = null;
    target.tlGroup = null;
    target.tlElements = null;
    target.rgPeriod = null;
    target.lineChart = null;
    target.tvDateRangePeriod = null;
    target.cbShowAvgValues = null;

    ((CompoundButton) cbShowAvgValuesView).setOnCheckedChangeListener(null);
    cbShowAvgValuesView = null;
  }
}
