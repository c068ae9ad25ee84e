package message;

import app.product.message.FindProductByBarCodeMessage;
import app.products.ProductItem;

import io.reactivex.Single;

/**
 * Loads a server product's full data by its barcode: the server is asked for the products with
 * that code and the first one is the result. No product, or a failed request, gives Error.
 */
public class ProductDetailsMessage extends FindProductByBarCodeMessage {

    public ProductDetailsMessage(String barCode) {
        super(barCode);
    }

    public Single<ProductLookupResult> load() {
        return getSearchResult()
                .firstOrError()
                .map(products -> products.isEmpty()
                        ? (ProductLookupResult) new ProductLookupResult.Error()
                        : new ProductLookupResult.Found(products.get(0)))
                .onErrorReturn(error -> new ProductLookupResult.Error());
    }

    /**
     * What a details request reports: still loading, failed, or the product found.
     */
    public abstract static class ProductLookupResult {

        public static class Loading extends ProductLookupResult {
        }

        public static class Error extends ProductLookupResult {
        }

        public static class Found extends ProductLookupResult {
            private final ProductItem productItem;

            public Found(ProductItem productItem) {
                this.productItem = productItem;
            }

            public ProductItem getProductItem() {
                return productItem;
            }
        }
    }
}
