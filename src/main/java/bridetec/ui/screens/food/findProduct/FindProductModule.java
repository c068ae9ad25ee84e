package bridetec.ui.screens.food.findProduct;

public abstract class FindProductModule implements u9.b_2 {

    /**
     * Returns a new presenter on every call.
     */
    public static FindProductPresenter providePresenter() {
        return new FindProductPresenter();
    }
}
