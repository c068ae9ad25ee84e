/*
 * Read-only amount with a unit type, name, and display texts.
 */
package measurement;

public interface Quantity {
    enum UnitType {
        WEIGHT,
        SERVING,
        COUNT
    }

    UnitType getUnitType();

    String getName();

    String getUnitText();

    String getValueText();

    float getAmount();
}
