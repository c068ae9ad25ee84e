/*
 * Adds a selection flag to a list item and builds its subtitle: types 1 and 2 join the two second
 * labels, and other types join the title with the lowercased description.
 */
package app.exercise.measure;

import app.ui.adapter.ExerciseItem;

public class MeasureItem extends ExerciseItem {

	public boolean selected = false;

	public String formatSubtitle(String secondLongLabel, String secondShortLabel) {
		if (type == 1) {
			return secondLongLabel + ", " + secondShortLabel.toLowerCase();
		}
		else if (type == 2) {
			return secondLongLabel + ", " + secondShortLabel.toLowerCase();
		}
		else {
			return title + ", " + description.toLowerCase();
		}
	}

}
