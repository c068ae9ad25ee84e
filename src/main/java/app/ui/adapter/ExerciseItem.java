package app.ui.adapter;

public class ExerciseItem {

	public String label = "";
	/**
	 * Values outside 0 to 2 render like type 0 in TimerListAdapter.
	 */
	public int type = 0;
	public String title = "";
	public String description = "";
	public int unit = 0;
	// type:
	// 0 - simple (nothing)
	// 1 - stopwatch
	// 2 - timer
}
