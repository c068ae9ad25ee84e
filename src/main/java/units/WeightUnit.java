package units;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

/**
 * Units a weight is entered in. factor() turns one unit into kilograms; a weight in stones is
 * given as stones plus pounds, each with its own factor.
 */
public enum WeightUnit {
    KG(1f, R.string.global_kg),
    LB(0.45359237f, R.string.global_lb),
    ST(6.35029318f, R.string.global_st);

    private final float factor;
    private final int nameRes;

    WeightUnit(float factor, int nameRes) {
        this.factor = factor;
        this.nameRes = nameRes;
    }

    public float factor() {
        return factor;
    }

    public double toKg(double value) {
        return value * factor;
    }

    /**
     * The value with the unit's short name, e.g. "75 kg".
     */
    public String format(int value) {
        return value + " " + Xbb.getInstance().getString(nameRes);
    }
}
