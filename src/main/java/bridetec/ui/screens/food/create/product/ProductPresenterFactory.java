/*
 * Builds CreateProductPresenter instances for dependency injection. get() pulls a
 * ProductRepository from the wrapped provider and constructs a fresh presenter on each call.
 * newPresenter builds one directly from a repository. The provider's result is cast, so it must
 * supply a ProductRepository.
 */
package bridetec.ui.screens.food.create.product;

import app.core.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductPresenterFactory implements Factory<CreateProductPresenter> {
	private final Provider productRepositoryProvider;

	public ProductPresenterFactory(Provider productRepositoryProvider) {
		this.productRepositoryProvider = productRepositoryProvider;
	}

	public static ProductPresenterFactory create(Provider productRepositoryProvider) {
		return new ProductPresenterFactory(productRepositoryProvider);
	}

	public static CreateProductPresenter newPresenter(ProductRepository productRepository) {
		return new CreateProductPresenter(productRepository);
	}

	@Override
	public CreateProductPresenter get() {
		return newPresenter((ProductRepository) productRepositoryProvider.get());
	}
}
