/*
 * List adapter that shows each ExerciseItem as one text row chosen by its type. Type 1 shows the
 * stopwatch string, type 2 the timer string, and type 0 or any other value the item's own label.
 * Both strings are loaded from resources once in the constructor. Rows use a view holder: a new
 * row is inflated, styled once and tagged with its holder, while a recycled row reuses the tagged
 * holder and only has its text set.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common2.AppUtils;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class TimerListAdapter extends BaseAdapter {
	private Typeface typeface;
	private LayoutInflater inflater;
	private float scale;
	private ArrayList items;
	private String timerLabel;
	private String stopWatchLabel;

	public TimerListAdapter(final Context context, final ArrayList items, final Typeface typeface) {
		this.timerLabel = context.getResources().getString(R.string.global_timer);
		this.stopWatchLabel = context.getResources().getString(R.string.global_stopWatch);
		// the computed font scale is not applied to this list
		AppUtils.getFontScale(context);
		// With scale at 1, the multiply in applyTextStyle leaves the layout's text size as it is.
		this.scale = 1;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeface = typeface;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(final int i) {
		return i;
	}

	@Override
	public View getView(final int i, final View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		View viewToUse = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewToUse = this.inflater.inflate(R.layout.activity_exercisetwo_createexercise_child_listitem, parent, false);
			viewHolder.measureName = (TextView) viewToUse.findViewById(R.id.activity_exercisetwo_createexercise_child_listitem_textview_measureName);
			applyTextStyle(viewHolder);
			viewToUse.setTag(viewHolder);
		} else {
			// Only rows inflated above carry a ViewHolder tag; a convertView with no tag would
			// give a null holder and fail at setText.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		switch (((ExerciseItem) this.items.get(i)).type) {
		case 0:
			viewHolder.measureName.setText(((ExerciseItem) this.items.get(i)).label);
			break;
		case 1:
			viewHolder.measureName.setText(this.stopWatchLabel);
			break;
		case 2:
			viewHolder.measureName.setText(this.timerLabel);
			break;
		default:
			viewHolder.measureName.setText(((ExerciseItem) this.items.get(i)).label);
		}

		return viewToUse;
	}

	private void applyTextStyle(final ViewHolder holder) {
		// Loads the bold narrow font by file name through the TextView's own context.
		holder.measureName.setTypeface(AppTypefaces.getTypeface(holder.measureName.getContext(), "pt_sans_narrow_bold.ttf"));
		holder.measureName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.measureName.getTextSize() * this.scale);
	}

	class ViewHolder {
		TextView measureName;
	}

}
