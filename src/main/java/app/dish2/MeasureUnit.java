/*
 * Lists the units a nutrient amount can be measured in. Each unit has a short and a long display
 * name, read from string resources through Xbb once, when the enum class is first initialized, so
 * the stored strings do not change afterwards. The three mass units also carry a factor and a pair
 * of bounds.
 */
package app.dish2;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public enum MeasureUnit {
    GRAM(
            Xbb.getInstance().getString(R.string.global_nutrition_measure_gram),
            Xbb.getInstance().getString(R.string.global_nutrition_measure_gram_long),
            1,
            1000,
            1000000
    ),
    MILLIGRAM(
            Xbb.getInstance().getString(R.string.global_nutrition_measure_milligram),
            Xbb.getInstance().getString(R.string.global_nutrition_measure_milligram_long),
            0.001,
            1,
            1000
    ),
    MICROGRAM(
            Xbb.getInstance().getString(R.string.global_nutrition_measure_microgram),
            Xbb.getInstance().getString(R.string.global_nutrition_measure_microgram_long),
            0.000001,
            0.001,
            1
    ),
    ME(
            Xbb.getInstance().getString(R.string.global_nutrition_measure_me),
            Xbb.getInstance().getString(R.string.global_nutrition_measure_me_long)
    ),
    UNIT(
            Xbb.getInstance().getString(R.string.global_nutrition_measure_unit),
            Xbb.getInstance().getString(R.string.global_nutrition_measure_unit_long)
    );

    private String name;
    private String longName;
    /**
     * Size of one unit relative to a gram: 1 for GRAM, 0.001 for MILLIGRAM and 0.000001 for
     * MICROGRAM.
     */
    private double factor;
    private double lowerBound;
    private double upperBound;

    /**
     * ME and UNIT use this constructor, so their factor and both bounds stay 0 and any amount
     * multiplied by getFactor() becomes 0 for them.
     */
    MeasureUnit(String name, String longName) {
        this.name = name;
        this.longName = longName;
        this.factor = 0;
        this.lowerBound = 0;
        this.upperBound = 0;
    }

    MeasureUnit(String name, String longName, double factor, double lowerBound, double upperBound) {
        this.name = name;
        this.longName = longName;
        this.factor = factor;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public double getFactor() {
        return factor;
    }

    public String getName() {
        return name;
    }
}
