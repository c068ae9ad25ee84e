package units;

/**
 * Units a height is entered in. factor() turns one unit into centimetres, so 5 ft 10 in is
 * 5 * FOOT.factor() + 10 * INCH.factor().
 */
public enum HeightUnit {
    CM(1f),
    FOOT(30.48f),
    INCH(2.54f);

    private final float factor;

    HeightUnit(float factor) {
        this.factor = factor;
    }

    public float factor() {
        return factor;
    }
}
