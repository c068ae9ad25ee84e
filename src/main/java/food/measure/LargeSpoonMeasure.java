package food.measure;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

/**
 * Класс для {@link Quantity} массы в "столовых ложках" в примерном значении
 */

public class LargeSpoonMeasure implements Quantity, Serializable {

    private final String name;
    private final String shortName;
    private final String description;
    private final float gramsPerUnit;


    public LargeSpoonMeasure() {
        // The texts come from app resources through the Xbb instance, which must exist before
        // construction. They keep the locale of that moment and, being non-transient fields, go
        // into the serialized form.
        name = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoon);
        shortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoon_short);
        description = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoon_description);
        gramsPerUnit = 25f;
    }

    /**
     * Получить тип величины
     *
     * @return тип величины
     */
    @Override
    public UnitType getUnitType() {
        return UnitType.WEIGHT;
    }

    /**
     * Получить название единицы измерения
     *
     * @return название единицы измерения
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Получить краткое описание единицы измерения
     *
     * @return описание единицы измерения
     */
    @Override
    public String getUnitText() {
        return description;
    }

    /**
     * Получить краткое название единицы измерения
     *
     * @return краткое название единицы измерения
     */
    @Override
    public String getValueText() {
        return shortName;
    }

    /**
     * Получить количество грамм в 1 единице измерения (столовая ложка)
     *
     * @return количество грамм в 1 единице измерения
     */
    @Override
    public float getAmount() {
        // This is the factor from spoons to grams: 3 tablespoons × 25 = 75 g, an approximate
        // weight.
        return gramsPerUnit;
    }
}
