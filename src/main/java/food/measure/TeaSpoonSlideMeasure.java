package food.measure;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

/**
 * Класс для {@link Quantity} массы в "чайных ложках с горкой" в примерном значении
 */

public class TeaSpoonSlideMeasure implements Quantity, Serializable {

    private final String name;
    private final String shortName;
    private final String description;
    private final float gramsPerUnit;


    public TeaSpoonSlideMeasure() {
        // The texts are read from app resources through the Xbb instance, which must exist first.
        // They keep the locale of construction and, as non-transient fields, are written out when
        // the object is serialized.
        name = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSpoonSlide);
        shortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSpoonSlide_short);
        description = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSpoonSlide_description);
        gramsPerUnit = 8f;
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
     * Получить количество грамм в 1 единице измерения (чайная ложка с горкой)
     *
     * @return количество грамм в 1 единице измерения
     */
    @Override
    public float getAmount() {
        // This is the factor from heaped teaspoons to grams: 3 × 8 = 24 g, an approximate weight.
        return gramsPerUnit;
    }
}
