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

import u9.b_2;

import ya.a_2;

/**
 * Holds one provider per ProfilePresenter constructor argument. Every call to get() pulls fresh
 * values from all nine providers and builds a new presenter, so presenters are never shared
 * between calls. Each dependency has its own type, so passing them in the wrong order fails to
 * compile.
 */
public final class ProfilePresenterFactory implements b_2 {
  private final a_2<MainDbRepository> profileRepositoryProvider;
  private final a_2<PreferencesHelper> prefsProvider;
  private final a_2<UserRepository> userRepositoryProvider;
  private final a_2<FileCopier> imageStoreProvider;
  private final a_2<ProductQueryService> photoUploaderProvider;
  private final a_2<ProductRepository> productRepositoryProvider;
  private final a_2<PfcRepository> dishRepositoryProvider;
  private final a_2<MealsManager> dataRepositoryProvider;
  private final a_2<MealSyncCoordinator> syncRepositoryProvider;

  public ProfilePresenterFactory(a_2<MainDbRepository> profileRepositoryProvider, a_2<PreferencesHelper> prefsProvider, a_2<UserRepository> userRepositoryProvider, a_2<FileCopier> imageStoreProvider, a_2<ProductQueryService> photoUploaderProvider, a_2<ProductRepository> productRepositoryProvider, a_2<PfcRepository> dishRepositoryProvider, a_2<MealsManager> dataRepositoryProvider, a_2<MealSyncCoordinator> syncRepositoryProvider) {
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

  public static ProfilePresenterFactory create(a_2<MainDbRepository> profileRepositoryProvider, a_2<PreferencesHelper> prefsProvider, a_2<UserRepository> userRepositoryProvider, a_2<FileCopier> imageStoreProvider, a_2<ProductQueryService> photoUploaderProvider, a_2<ProductRepository> productRepositoryProvider, a_2<PfcRepository> dishRepositoryProvider, a_2<MealsManager> dataRepositoryProvider, a_2<MealSyncCoordinator> syncRepositoryProvider) {
    return new ProfilePresenterFactory(profileRepositoryProvider, prefsProvider, userRepositoryProvider, imageStoreProvider, photoUploaderProvider, productRepositoryProvider, dishRepositoryProvider, dataRepositoryProvider, syncRepositoryProvider);
  }

  /**
   * Builds a presenter straight from ready dependencies, bypassing the providers. This reaches the
   * package-private constructor because the factory is in the same package.
   */
  public static ProfilePresenter newPresenter(MainDbRepository profileRepository, PreferencesHelper prefs, UserRepository userRepository, FileCopier imageStore, ProductQueryService photoUploader, ProductRepository productRepository, PfcRepository dishRepository, MealsManager dataRepository, MealSyncCoordinator syncRepository) {
    return new ProfilePresenter(profileRepository, prefs, userRepository, imageStore, photoUploader, productRepository, dishRepository, dataRepository, syncRepository);
  }

  @Override
  public ProfilePresenter get() {
    return newPresenter(profileRepositoryProvider.get(), prefsProvider.get(), userRepositoryProvider.get(), imageStoreProvider.get(), photoUploaderProvider.get(), productRepositoryProvider.get(), dishRepositoryProvider.get(), dataRepositoryProvider.get(), syncRepositoryProvider.get());
  }
}
