/*
 * Describes a user-named serving as a fixed gram amount of unit type SERVING. Its unit text is a
 * localized string built from the gram count, and its value text is the lower-cased name.
 */
package app.nutrition.serving;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

public class CustomServingWeight implements Quantity, Serializable {

	private final String name;
	private final String lowerName;
	private final String displayName;
	private final float grams;

	public CustomServingWeight(String name, int grams) {
		this.name = name;
		lowerName = name.toLowerCase();
		// The grams are inserted as a plain integer string, so 150 grams fills the resource
		// template with "150".
		displayName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_customUser, String.valueOf(grams));
		this.grams = grams;
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.SERVING;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUnitText() {
		return displayName;
	}

	@Override
	public String getValueText() {
		return lowerName;
	}

	@Override
	public float getAmount() {
		return grams;
	}
}
