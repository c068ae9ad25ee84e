/*
 * Spinner adapter that shows the name of each ExerciseGroup in a list, using one layout for the
 * closed spinner and another for the drop-down rows. Each view is styled only when it is inflated:
 * it gets the given typeface, and its layout text size is multiplied by the app font scale.
 * Recycled views keep that styling and only get new text. Items are cast to ExerciseGroup when
 * shown, so the list must hold only that type.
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
import app.exercise.groups.ExerciseGroup;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList items;
	/**
	 * Read once in the constructor and applied only to newly inflated views.
	 */
	private float scale;
	private Typeface typeface;

	public SpinnerAdapter(final Context context, final Typeface typeface, final ArrayList items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.scale = AppUtils.getFontScale(context);
		this.typeface = typeface;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		// Scaling happens only on inflation because a recycled convertView already has the scaled
		// size; scaling it again would compound, e.g. 1.2 × 1.2 = 1.44.
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.global_spinner_drop_down, parent, false);
			((TextView) view.findViewById(R.id.global_spinner_drop_down)).setTypeface(this.typeface);
			((TextView) view.findViewById(R.id.global_spinner_drop_down)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.global_spinner_drop_down)).getTextSize() * this.scale);
		} else {
			view = convertView;
		}
		((TextView) view.findViewById(R.id.global_spinner_drop_down)).setText(((ExerciseGroup) this.items.get(position)).name);
		return view;
	}

	@Override
	public Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.global_spinner, parent, false);
			((TextView) view.findViewById(R.id.global_spinner)).setTypeface(this.typeface);
			((TextView) view.findViewById(R.id.global_spinner)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.global_spinner)).getTextSize() * this.scale);
		} else {
			view = convertView;
		}
		((TextView) view.findViewById(R.id.global_spinner)).setText(((ExerciseGroup) this.items.get(position)).name);
		return view;
	}
}
