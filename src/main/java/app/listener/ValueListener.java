package app.listener;

/**
 * Each callback receives the index of the value the action applies to.
 */
public interface ValueListener {

    void onPrevious(int valueIndex);

    void onNext(int valueIndex);

    void onRemove(int valueIndex);

    void onAdd(int valueIndex);
}
