/*
 * Describes the one-serving quantity whose gram weight comes from the user's preferences. The
 * weight and all three localized labels are read once in the constructor, so a later change to the
 * preference does not reach instances that already exist.
 */
package app.nutrition.serving;

import app.common2.AppPreferences;
import app.common2.AppUtils;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

public class DefaultServingWeight implements Quantity, Serializable {

	private final float servingGrams;
	private final String oneServingName;
	private final String oneServingShortName;
	private final String customName;

	public DefaultServingWeight() {
		// Falls back to 250 grams when the preference has never been stored. The int is widened to
		// float for getAmount.
		this.servingGrams = AppPreferences.getIntWithDefault(Xbb.getInstance(), "PREF_USER_DEFAULT_SERVING_WEIGHT", 250);
		oneServingName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_oneServing);
		oneServingShortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_oneServing_short);
		// The unit text embeds the gram value as formatted by AppUtils.formatNumber, unlike
		// CustomServingWeight, which uses String.valueOf.
		customName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_custom, AppUtils.formatNumber(servingGrams));
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.SERVING;
	}

	@Override
	public String getName() {
		return oneServingName;
	}

	@Override
	public String getUnitText() {
		return customName;
	}

	@Override
	public String getValueText() {
		return oneServingShortName;
	}

	@Override
	public float getAmount() {
		return servingGrams;
	}
}
