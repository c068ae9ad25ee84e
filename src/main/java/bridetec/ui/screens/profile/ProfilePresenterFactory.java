/*
 * Builds ProfilePresenter instances from nine providers, one per constructor argument. An instance
 * stores the providers, and get resolves all of them on every call and passes the results to
 * newPresenter in constructor order, so each get returns a new presenter. create and newPresenter
 * are static shortcuts that build the factory from providers or a presenter from values already
 * resolved.
 */
package bridetec.ui.screens.profile;

import app.core.FileCopier;
import app.core.MainDbRepository;
import app.core.MealSyncCoordinator;
import app.core.MealsManager;
import app.core.PfcRepository;
import app.core.PreferencesHelper;
import app.core.ProductQueryService;
import app.core.ProductRepository;

import app.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory {
  /**
   * Providers are held unresolved, and nothing is fetched until get.
   */
  private final Provider<MainDbRepository> profileRepositoryProvider;
  private final Provider<PreferencesHelper> prefsProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<FileCopier> imageStoreProvider;
  private final Provider<ProductQueryService> photoUploaderProvider;
  private final Provider<ProductRepository> productRepositoryProvider;
  private final Provider<PfcRepository> dishRepositoryProvider;
  private final Provider<MealsManager> dataRepositoryProvider;
  private final Provider<MealSyncCoordinator> syncRepositoryProvider;

  public ProfilePresenterFactory(Provider<MainDbRepository> profileRepositoryProvider, Provider<PreferencesHelper> prefsProvider, Provider<UserRepository> userRepositoryProvider, Provider<FileCopier> imageStoreProvider, Provider<ProductQueryService> photoUploaderProvider, Provider<ProductRepository> productRepositoryProvider, Provider<PfcRepository> dishRepositoryProvider, Provider<MealsManager> dataRepositoryProvider, Provider<MealSyncCoordinator> syncRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.prefsProvider = prefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.imageStoreProvider = imageStoreProvider;
    this.photoUploaderProvider = photoUploaderProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.dishRepositoryProvider = dishRepositoryProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  /**
   * Does the same as the constructor, and the argument order must match the fields.
   */
  public static ProfilePresenterFactory create(Provider<MainDbRepository> profileRepositoryProvider, Provider<PreferencesHelper> prefsProvider, Provider<UserRepository> userRepositoryProvider, Provider<FileCopier> imageStoreProvider, Provider<ProductQueryService> photoUploaderProvider, Provider<ProductRepository> productRepositoryProvider, Provider<PfcRepository> dishRepositoryProvider, Provider<MealsManager> dataRepositoryProvider, Provider<MealSyncCoordinator> syncRepositoryProvider) {
    return new ProfilePresenterFactory(profileRepositoryProvider, prefsProvider, userRepositoryProvider, imageStoreProvider, photoUploaderProvider, productRepositoryProvider, dishRepositoryProvider, dataRepositoryProvider, syncRepositoryProvider);
  }

  public static ProfilePresenter newPresenter(MainDbRepository profileRepository, PreferencesHelper prefs, UserRepository userRepository, FileCopier imageStore, ProductQueryService photoUploader, ProductRepository productRepository, PfcRepository dishRepository, MealsManager dataRepository, MealSyncCoordinator syncRepository) {
    return new ProfilePresenter(profileRepository, prefs, userRepository, imageStore, photoUploader, productRepository, dishRepository, dataRepository, syncRepository);
  }

  @Override
  public ProfilePresenter get() {
    // Each call resolves all nine providers again, so whether dependencies are shared between
    // presenters depends on how each provider scopes them, while the presenter itself is always
    // new.
    return newPresenter(profileRepositoryProvider.get(), prefsProvider.get(), userRepositoryProvider.get(), imageStoreProvider.get(), photoUploaderProvider.get(), productRepositoryProvider.get(), dishRepositoryProvider.get(), dataRepositoryProvider.get(), syncRepositoryProvider.get());
  }
}
