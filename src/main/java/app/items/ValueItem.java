package app.items;

/**
 * Элемент значения
 */
public class ValueItem implements TypedItem {

    /**
     * Значение
     */
    private int value;

    /**
     * Создаёт новый элемент
     * @param value Значение
     */
    public ValueItem(int value) {
        this.value = value;
    }

    /**
     * Возвращает значение
     * @return Вернёт значение
     */
    public int getValue() {
        return value;
    }

    @Override
    public int getType() {
        // Row type 1 is kept distinct from ActivityItem (0) and HeaderItem (2) so that rows can be
        // told apart.
        return 1;
    }

}
