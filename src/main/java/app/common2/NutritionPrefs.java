package app.common2;

import android.content.Context;
import android.content.SharedPreferences;

import app.dish2.PfcMeasureModel;

public abstract class NutritionPrefs {
    /**
     * Загрузка данных дневніка питания
     *
     * @param context Context
     */
    public static PfcMeasureModel loadPfc(Context context) {

        PfcMeasureModel pfc = new PfcMeasureModel();

        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        // When nothing has been saved, the measure, macros and kcal read as -1, water and dates as
        // 0, and the group as "".
        pfc.setMeasureId(preferences.getInt("defaultPFCMeasureID", -1));
        pfc.setProtein(preferences.getFloat("defaultPFCprotein", -1));
        pfc.setFat(preferences.getFloat("defaultPFCfat", -1));
        pfc.setCarbs(preferences.getFloat("defaultPFCcarbs", -1));
        // Kcal is stored as a float and truncated here, so 2230.9 becomes 2230.
        pfc.setKcal((int) preferences.getFloat("defaultPFCkcal", -1));
        pfc.setWater(preferences.getInt("defaultPFCwater", 0));
        pfc.setCreatedDate(preferences.getInt("defaultPFCCreateDate", 0));
        pfc.setActivateDate(preferences.getInt("defaultPFCActivateDate", 0));
        pfc.setGroupId(preferences.getString("defaultPFCGroupId", ""));

        return pfc;
    }

    /**
     * Сброс данных дневниа питания
     *
     * @param context Context
     */
    public static void resetPfc(Context context) {
        // After a reset, loadPfc returns measure -1 with zero macros and kcal, not the -1 values
        // of the never-saved state.
        savePfc(context, -1, 0, 0, 0, 0, 0, 0, "");
    }

    /**
     * сохранение данных дневніка питания
     */
    public static void savePfc(Context context, int measureId, float p, float f, float c, int water) {
        savePfc(context, measureId, p, f, c, water, 0, 0, "");
    }

    /**
     * сохранение данных дневніка питания
     */
    public static void savePfc(Context context, int measureId, float p, float f, float c, int water, int createdDate) {
        savePfc(context, measureId, p, f, c, water, createdDate, 0, "");
    }

    /**
     * сохранение данных дневніка питания
     */
    public static void savePfc(Context context, int measureId, float p, float f, float c, int water, int createdDate, int activateDate, String groupId) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putInt("defaultPFCMeasureID", measureId);
        ed.putFloat("defaultPFCprotein", p);
        ed.putFloat("defaultPFCfat", f);
        ed.putFloat("defaultPFCcarbs", c);
        // Kcal is derived from 4/9/4 per gram. For example, p=150, f=70, c=250 gives 600 + 630 +
        // 1000 = 2230.
        ed.putFloat("defaultPFCkcal", (float) (p * 4.0 + f * 9.0 + c * 4.0));
        ed.putInt("defaultPFCwater", water);
        ed.putInt("defaultPFCCreateDate", createdDate);
        ed.putInt("defaultPFCActivateDate", activateDate);
        ed.putString("defaultPFCGroupId", groupId);

        // apply writes to disk in the background, but later reads of "preferences" in this process
        // see the new values at once.
        ed.apply();
    }

    /**
     * Формула расчета BMR, используется уравнение Харриса-Бенедикта
     *
     * @param isMale мужчина ли пользователь
     * @param weight Вес \ кг
     * @param height Рост \ см
     * @param age    Возраст \ лет
     *
     * @return базовый обмен вецеств
     */
    public static int calcBmr(boolean isMale, double weight, double height, double age) {
        // Any value below 1 gives 0 instead of a formula result.
        if (weight < 1 || height < 1 || age < 1) {
            return 0;
        }

        double bcc;
        if (isMale) {
            // Example: a male of 80 kg, 180 cm and 30 years gives 1100.128 + 66.473 + 900.594 -
            // 202.65 = 1864.545, which rounds to 1865.
            bcc = 13.7516 * weight + 66.4730 + 5.0033 * height - 6.755 * (age);
        } else {
            bcc = 9.5634 * weight + 655.0955 + 1.8496 * height - 4.6756 * (age);
        }

        return (int) Math.round(bcc);
    }

    /**
     * Рекомендация по употреблению воды в день:
     * 35 граммов в день на кг веса мужчине и
     * 31 грамм в день на кг веса женщине.
     *
     * @return целевое количество воды, грамм
     */
    public static int calcWaterGoal(boolean isMale, int weight) {
        // Example: a 70 kg male gets 35 * 70 = 2450 g.
        return isMale ? 35 * weight : 31 * weight;
    }

    /**
     * Формула расчет NEED, используется уравнение Харриса-Бенедикта
     *
     * @param isMale      мужчина ли пользователь
     * @param weight      Вес \ кг
     * @param height      Рост \ см
     * @param age         Возраст \ лет
     * @param activeLevel Коэффициент активности NEED
     *
     * @return суточная потребность в калориях
     */
    public static double calcCalorieNeed(boolean isMale, double weight, double height, double age, double activeLevel) {
        // Unlike calcBmr, there is no lower-bound check and no rounding. The 1864.545 example with
        // activeLevel 1.2 gives about 2237.45.
        double bcc;
        if (isMale) {
            bcc = 13.7516 * weight + 66.4730 + 5.0033 * height - 6.755 * (age);
        } else {
            bcc = 9.5634 * weight + 655.0955 + 1.8496 * height - 4.6756 * (age);
        }

        return bcc * activeLevel;
    }
}
