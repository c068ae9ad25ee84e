package food.measure;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

/**
 * Класс для {@link Quantity} массы в "столовых ложках с горкой" в примерном значении
 */

public class LargeSpoonSlideMeasure implements Quantity, Serializable {

    private final String name;
    private final String shortName;
    private final String description;
    private final float gramsPerUnit;


    public LargeSpoonSlideMeasure() {
        // The texts come from app resources through the Xbb instance, which must exist before this
        // runs. They are frozen in the current locale and, as non-transient fields, travel with
        // the object when serialized.
        name = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoonSlide);
        shortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoonSlide_short);
        description = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_largeSpoonSlide_description);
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
     * Получить количество грамм в 1 единице измерения (столовая ложка с горкой)
     *
     * @return количество грамм в 1 единице измерения
     */
    @Override
    public float getAmount() {
        // This is the factor from heaped tablespoons to grams: 2 × 25 = 50 g, an approximate
        // value.
        return gramsPerUnit;
    }
}
