/*
 * Holds one cardio exercise: a key, a display name, a numeric value read through getValue and
 * changed through setValue, and a nullable isCreate flag. toString shows the name, value and flag
 * but not the key.
 */
package app.cardio;

public class CardioExercise {
	private String key;
	private String name;
	private double time;
	private Boolean isCreate;

	public CardioExercise(String key, String name, double time, Boolean isCreate) {
		this.key = key;
		this.name = name;
		this.time = time;
		this.isCreate = isCreate;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return time;
	}

	public String getKey() {
		return key;
	}

	public Boolean getIsCreate() {
		return isCreate;
	}

	public void setValue(double time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "CardioExercise{" +
				"name='" + name + '\'' +
				", value=" + time +
				", isCreate=" + isCreate +
				'}';
	}
}
