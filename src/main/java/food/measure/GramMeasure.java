package food.measure;

import com.bridetec.lite.R;

import java.io.Serializable;

import measurement.Quantity;

import bridetec.ui.Xbb;

/**
 * Класс для {@link Quantity} граммов
 */

public class GramMeasure implements Quantity, Serializable {

    private final String name;
    private final String shortName;
    private final String description;
    private final float gramsPerUnit;


    public GramMeasure() {
        // The texts are read from app resources through the Xbb instance, which must already
        // exist. They stay in the locale of construction, and because they are not transient they
        // are serialized along with the object.
        name = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_gram);
        shortName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_gram_short);
        description = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_gram_description);
        gramsPerUnit = 1f;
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
     * Получить количество грамм в 1 единице измерения (грамм)
     *
     * @return количество грамм в 1 единице измерения
     */
    @Override
    public float getAmount() {
        // At 1 g per unit, a count in this unit already equals grams: 150 units × 1 = 150 g.
        return gramsPerUnit;
    }
}
