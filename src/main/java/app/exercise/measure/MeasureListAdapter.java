/*
 * Backs a list of measures in which tapping a row toggles its selected flag and redraws the list,
 * and tapping a row's overflow icon reports that row's position to an item-click listener. Labels
 * are read from resources once in the constructor. Rows are inflated once and recycled through a
 * holder stored as the view's tag. Each bind restores the name, subtitle, overflow visibility and
 * background from the item at that position. Items must be MeasureItem instances, since every
 * access casts them to that type.
 */
package app.exercise.measure;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppUtils;
import app.storage2.AppTypefaces;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class MeasureListAdapter extends BaseAdapter {
	private String timerLabel;
	private String stopWatchLabel;
	private String secondLongLabel;
	private String secondShortLabel;

	/**
	 * Font scale factor, applied to the text sizes of both text views when a row is first
	 * inflated.
	 */
	private float scale;
	private ArrayList items;
	private LayoutInflater inflater;
	private Typeface typeface;
	private OnItemClickListener listener;

	public MeasureListAdapter(Context context, ArrayList items, Typeface typeface, OnItemClickListener listener) {
		Resources res = context.getResources();
		timerLabel = res.getString(R.string.global_timer);
		stopWatchLabel = res.getString(R.string.global_stopWatch);
		secondLongLabel = res.getString(R.string.global_secondLong);
		secondShortLabel = res.getString(R.string.global_secondShort);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeface = typeface;
		this.items = items;
		this.scale = AppUtils.getFontScale(context);
		this.listener = listener;
	}

	private void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeasureViewHolder holder;

		// A new row gets a holder and scaled text, while a recycled row reuses the holder from its
		// tag, so the scaling is not applied twice.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_exercisetwo_addmeasure_listitem, parent, false);

			holder = new MeasureViewHolder();
			holder.init(convertView);
		}
		else {
			holder = (MeasureViewHolder) convertView.getTag();
		}

		holder.bind(position);
		// A fresh listener is set on each bind, so a click toggles the row's current position and
		// not the one the recycled view first showed.
		convertView.setOnClickListener(new ToggleClickListener(position));

		return convertView;
	}

	class ToggleClickListener implements View.OnClickListener {
		private int position;

		public ToggleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Flips the flag and then notifies the adapter, so every visible row rebinds and picks
			// up the matching background.
			if (((MeasureItem) items.get(position)).selected) {
				((MeasureItem) items.get(position)).selected = false;
			}
			else {
				((MeasureItem) items.get(position)).selected = true;
			}

			refresh();
		}
	}

	class MeasureViewHolder implements View.OnClickListener {
		TextView measureNameView;
		TextView unitNameView;
		LinearLayout mainLayout;
		ImageView overflowIcon;

		/**
		 * Updated on each bind, so an overflow click reports the row that is now shown.
		 */
		private int position;

		private void bind(int position) {
			this.position = position;

			// type 1 is the stopwatch, type 2 the timer, anything else a custom measure
			switch (((MeasureItem) items.get(position)).type) {
				// Custom measures show their own label and keep the overflow icon, while the two
				// built-in types hide it.
				default:
					measureNameView.setText(((MeasureItem) items.get(position)).label);
					overflowIcon.setVisibility(View.VISIBLE);
					break;
				case 1:
					measureNameView.setText(stopWatchLabel);
					overflowIcon.setVisibility(View.GONE);
					break;
				case 2:
					measureNameView.setText(timerLabel);
					overflowIcon.setVisibility(View.GONE);
					break;
			}

			unitNameView.setText(((MeasureItem) items.get(position)).formatSubtitle(secondLongLabel, secondShortLabel));

			if (((MeasureItem) items.get(position)).selected) {
				mainLayout.setBackgroundResource(R.drawable.selector_from_200_orange_to_transparent);
			}
			else {
				mainLayout.setBackgroundResource(R.drawable.global_selector_btn_grey_v2);
			}
		}

		private void init(View view) {
			view.setTag(this);

			overflowIcon = (ImageView) view.findViewById(R.id.overFlow);
			overflowIcon.setOnClickListener(this);

			measureNameView = (TextView) view.findViewById(R.id.activity_exercisetwo_addmeasure_listitem_textview_measureName);
			unitNameView = (TextView) view.findViewById(R.id.activity_exercisetwo_addmeasure_listitem_textview_unitName);
			mainLayout = (LinearLayout) view.findViewById(R.id.activity_exercisetwo_addmeasure_listitem_linearlayout_main);
			mainLayout.setLongClickable(true);

			measureNameView.setTypeface(AppTypefaces.getTypeface(measureNameView.getContext(), "pt_sans_narrow_bold.ttf"));
			// getTextSize returns pixels, so the size is set back in pixels to scale the layout's
			// value; for example, 40 px at scale 1.2 becomes 48 px.
			measureNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureNameView.getTextSize() * scale);

			unitNameView.setTypeface(typeface);
			unitNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitNameView.getTextSize() * scale);
		}

		@Override
		public void onClick(View v) {
			// Overflow clicks are ignored when no listener was supplied.
			if (listener != null) {
				listener.onItemClick2(v, position);
			}
		}
	}
}
