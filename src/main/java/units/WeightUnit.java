package units;

/**
 * Units a weight is entered in. factor() turns one unit into kilograms; a weight in stones is
 * given as stones plus pounds, each with its own factor.
 */
public enum WeightUnit {
    KG(1f),
    LB(0.45359237f),
    ST(6.35029318f);

    private final float factor;

    WeightUnit(float factor) {
        this.factor = factor;
    }

    public float factor() {
        return factor;
    }

    public double toKg(double value) {
        return value * factor;
    }
}
