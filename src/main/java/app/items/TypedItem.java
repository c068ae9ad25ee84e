package app.items;

/**
 * Элемент
 */
public interface TypedItem {

    /**
     * Возвращает тип
     * @return Вернёт тип
     */
    int getType();

}
