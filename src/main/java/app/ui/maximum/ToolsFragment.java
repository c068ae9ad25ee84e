/*
 * Menu fragment listing six tool rows; tapping a row logs a tracked analytics event and then opens
 * that tool's activity. The fragment itself is the click listener for all six rows, and onClick
 * chooses the action from the clicked view's id. Title texts get a medium font and description
 * texts a regular font, both set once when the view is created. onResume sets the toolbar title
 * again each time the fragment comes back into view.
 */
package app.ui.maximum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.common2.EventUtil;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.food.pfc.calculate.FoodOneCalculate;
import bridetec.ui.screens.tools.HrCalculator;
import bridetec.ui.screens.tools.ImbCalculator;
import bridetec.ui.screens.tools.ImfCalculator;
import bridetec.ui.screens.tools.PersonalMaximum;
import bridetec.ui.screens.tools.WaterCalculator;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tools, container, false);

		// Only the container rows get listeners, and onClick switches on these same ids, so a new
		// row needs both a listener here and a case there.
		v.findViewById(R.id.llRepMaximum).setOnClickListener(this);
		v.findViewById(R.id.llPfcCalculator).setOnClickListener(this);
		v.findViewById(R.id.llImtCalculator).setOnClickListener(this);
		v.findViewById(R.id.llImfCalculator).setOnClickListener(this);
		v.findViewById(R.id.llAeroCalculator).setOnClickListener(this);
		v.findViewById(R.id.llWaterCalculator).setOnClickListener(this);

		setupFonts(v);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.setToolbarTitle(R.string.global_tools);
	}

	private void setupFonts(final View v) {
		// Each id must be a TextView in fragment_tools, or findViewById returns null or the cast
		// fails.
		for (int i : new int[]{R.id.tvRepMaximum, R.id.tvPfcCalculator, R.id.tvImtCalculator, R.id.tvImfCalculator, R.id.tvAeroCalculator, R.id.tvWaterCalculator}) {
			((TextView) v.findViewById(i)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
		}

		// Descriptions use the same ids as the titles with a Desc suffix, paired with the regular
		// weight.
		for (int i : new int[]{R.id.tvRepMaximumDesc, R.id.tvPfcCalculatorDesc, R.id.tvImtCalculatorDesc, R.id.tvImfCalculatorDesc, R.id.tvAeroCalculatorDesc, R.id.tvWaterCalculatorDesc}) {
			((TextView) v.findViewById(i)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
		}
	}

	@Override
	public void onClick(final View v) {
		// Each case logs its event before starting the activity; an id with no case does nothing.
		switch (v.getId()) {
		case R.id.llAeroCalculator:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_HR_CALC);
			// The activity is started with the fragment's context, so this runs only while the
			// fragment is attached.
			startActivity(new Intent(getContext(), HrCalculator.class));
			break;
		case R.id.llImfCalculator:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_IMF_CALC);
			startActivity(new Intent(getContext(), ImfCalculator.class));
			break;
		case R.id.llImtCalculator:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_IMT_CALC);
			startActivity(new Intent(getContext(), ImbCalculator.class));
			break;
		case R.id.llPfcCalculator:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_PFC_CALC);
			startActivity(new Intent(getContext(), FoodOneCalculate.class));
			break;
		case R.id.llRepMaximum:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_REP_MAXIMUM);
			startActivity(new Intent(getContext(), PersonalMaximum.class));
			break;
		case R.id.llWaterCalculator:
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_OPEN_WATER_CALC);
			startActivity(new Intent(getContext(), WaterCalculator.class));
			break;
		}
	}
}
