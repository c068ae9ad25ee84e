package bridetec.ui.screens.food.create.product;

import app.core.ProductRepository;

import u9.b_2;

import ya.a_2;

/**
 * Each get() builds a new CreateProductPresenter, fetching the repository from the provider every
 * time.
 */
public final class ProductPresenterFactory implements b_2<CreateProductPresenter> {
	private final a_2 productRepositoryProvider;

	public ProductPresenterFactory(a_2 productRepositoryProvider) {
		this.productRepositoryProvider = productRepositoryProvider;
	}

	public static ProductPresenterFactory create(a_2 productRepositoryProvider) {
		return new ProductPresenterFactory(productRepositoryProvider);
	}

	public static CreateProductPresenter newPresenter(ProductRepository productRepository) {
		return new CreateProductPresenter(productRepository);
	}

	@Override
	public CreateProductPresenter get() {
		// The provider is untyped, so its result is cast to ProductRepository.
		return newPresenter((ProductRepository) productRepositoryProvider.get());
	}
}
