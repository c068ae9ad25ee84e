/*
 * Shows one training plan row with its name, its training count and a background image picked from
 * its planId, and hides the nearest-date text. Tapping the background reports the row's adapter
 * position to an item listener. Tapping the overflow icon opens a popup menu, and the chosen entry
 * is reported as the position plus the menu item id. The popup is rebuilt on each bind, so bind
 * must run before the overflow icon can be tapped.
 */
package app.training.plans;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.FontLoader;
import app.common2.TrainingImages;
import app.ui.ads.PositionProvider;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

public class TrainingPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, PositionProvider {
	private OnItemSelectedListener listener;
	private OnRangeChangedListener menuListener;
	private PopupMenu popupMenu;
	private Resources resources;
	private TextView planNameView;
	private TextView trainingsCountView;
	private TextView nearestDateView;
	private ImageView planBackground;
	private ImageView overflowIcon;

	TrainingPlanViewHolder(View itemView, OnItemSelectedListener listener, OnRangeChangedListener menuListener) {
		super(itemView);
		this.listener = listener;
		this.menuListener = menuListener;
		resources = itemView.getContext().getResources();

		Typeface roboto = FontLoader.getTypeface(itemView.getContext(), "Roboto-Regular.ttf");
		Typeface robotoMedium = FontLoader.getTypeface(itemView.getContext(), "Roboto-Medium.ttf");

		planNameView = (TextView) itemView.findViewById(R.id.tvPlanName);
		planNameView.setTypeface(roboto);

		trainingsCountView = (TextView) itemView.findViewById(R.id.tvTrainingsCount);
		trainingsCountView.setTypeface(robotoMedium);

		nearestDateView = (TextView) itemView.findViewById(R.id.tvNearestDate);
		nearestDateView.setTypeface(roboto);

		planBackground = (ImageView) itemView.findViewById(R.id.ivPlanBg);
		planBackground.setOnClickListener(this);

		overflowIcon = (ImageView) itemView.findViewById(R.id.ivOverFlow);
		overflowIcon.setOnClickListener(this);
	}

	/**
	 * Exposes the adapter position for PositionProvider; it can be RecyclerView.NO_POSITION while
	 * the row is being removed or during layout changes.
	 */
	public int getListPosition() {
		return getAdapterPosition();
	}

	public void bind(TrainingPlanItem plan) {
		// setup menu
		popupMenu = new PopupMenu(overflowIcon.getContext(), overflowIcon);
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.inflate(R.menu.training_plans_item_popupmenu);
		// Share and comment are shown only for plans whose trainingCount is above 0.
		popupMenu.getMenu().findItem(R.id.share).setVisible(plan.trainingCount > 0);
		popupMenu.getMenu().findItem(R.id.comment).setVisible(plan.trainingCount > 0);

		planNameView.setText(plan.name);
		// The count is turned into a string and inserted into the resource's format pattern.
		trainingsCountView.setText(
				String.format(
						resources.getString(R.string.activity_trainingactivity_trainingplans_listitem_textview_trainingsCount),
						String.valueOf(plan.trainingCount)));

		nearestDateView.setVisibility(View.GONE);

		// setup image
		int planId = plan.planId;
		int bgImage = TrainingImages.randomTrainingPlanUnisexImage(planId);
		// fit() scales the loaded image to the ImageView's measured size.
		Picasso.get()
				.load(bgImage)
				.fit()
				.into(planBackground);
	}

	@Override
	public void onClick(View view) {
		// Both clickable views share this handler, so it dispatches on the view id.
		switch (view.getId()) {
			case R.id.ivPlanBg: {
				if (listener != null) {
					listener.onItemSelected(view, getAdapterPosition());
				}
				break;
			}
			case R.id.ivOverFlow: {
				popupMenu.show();
				break;
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (menuListener != null) {
			// Returns true, marking the click as handled, only when a listener exists to receive
			// it.
			menuListener.onRangeChanged(getAdapterPosition(), item.getItemId());
			return true;
		} else {
			return false;
		}
	}
}
