package food.measure;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

/**
 * Класс для {@link Quantity} массы в "чайных ложках" в примерном значении
 */

public class TeaSpoonMeasure implements Quantity, Serializable {

    private final String name;
    private final String shortName;
    private final String description;
    private final float gramsPerUnit;


    public TeaSpoonMeasure() {
        // The texts are read from app resources through the Xbb instance, which must already
        // exist. They are fixed in the locale at construction and, since the fields are not
        // transient, are serialized with the object.
        name = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSponn);
        shortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSponn_short);
        description = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_teaSponn_description);
        gramsPerUnit = 5f;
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
     * Получить количество грамм в 1 единице измерения (чайная ложка)
     *
     * @return количество грамм в 1 единице измерения
     */
    @Override
    public float getAmount() {
        // This is the factor from teaspoons to grams: 4 teaspoons × 5 = 20 g, approximate.
        return gramsPerUnit;
    }
}
