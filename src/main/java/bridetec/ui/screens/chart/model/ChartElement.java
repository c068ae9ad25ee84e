package bridetec.ui.screens.chart.model;

/**
 * One chartable value of a category: its title, its type, and for user measurements and
 * exercises the key and position that find its data.
 */
public class ChartElement {

    private final String name;
    private final int type;
    private final int key;
    private final int index;

    public ChartElement(String name, int type) {
        this(name, type, -1, -1);
    }

    public ChartElement(String name, int type, int key) {
        this(name, type, key, -1);
    }

    public ChartElement(String name, int type, int key, int index) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }
}
