package app.common2;

import android.util.Pair;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours for charts with several series.
 */
public abstract class ColorPalette {

    /**
     * Colour values (ARGB) for pie slices, in order.
     */
    public static final int[] colors = {
            0xFFFFA726, // orange 400
            0xFF4FC3F7, // light blue 300
            0xFF81C784, // green 300
            0xFFE57373, // red 300
            0xFFBA68C8, // purple 300
            0xFFFFD54F, // amber 300
            0xFF90A4AE, // blue grey 300
            0xFFA1887F  // brown 300
    };

    /**
     * Colour resources per line series: first the line colour, second its lighter fill.
     */
    public static List<Pair<Integer, Integer>> getColorPairs() {
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(R.color.orange_600, R.color.orange_200));
        pairs.add(new Pair<>(R.color.lightBlue_300, R.color.lightBlue_200));
        pairs.add(new Pair<>(R.color.green_300, R.color.grey_300));
        pairs.add(new Pair<>(R.color.red_300, R.color.grey_400));
        return pairs;
    }
}
