package app.exercise.measure;

import app.ui.adapter.ExerciseItem;

public class MeasureItem extends ExerciseItem {

	public boolean selected = false;

	public String formatSubtitle(String timerSubtitle, String stopWatchSubtitle) {
		// Types 1 and 2 join the two labels passed in, lowercasing the second.
		if (type == 1) {
			return timerSubtitle + ", " + stopWatchSubtitle.toLowerCase();
		}
		else if (type == 2) {
			return timerSubtitle + ", " + stopWatchSubtitle.toLowerCase();
		}
		else {
			// Any other type uses its own title and description.
			return title + ", " + description.toLowerCase();
		}
	}

}
