/*
 * Dagger factory that builds CardioExercisePresenter from three raw providers. get() takes the
 * repository from the first provider, the DeviceManager from the second and the PreferencesHelper
 * from the third. Each value is cast to its type, and a new presenter is built on every call.
 */
package bridetec.ui.screens.evdaFen;

import app.core.DeviceManager;
import app.core.MainDbRepository;
import app.core.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardioExercisePresenterFactory implements Factory<CardioExercisePresenter> {
   private final Provider repositoryProvider;
   private final Provider settingsProvider;
   private final Provider sessionProvider;

   public CardioExercisePresenterFactory(Provider repositoryProvider, Provider settingsProvider, Provider sessionProvider) {
      this.repositoryProvider = repositoryProvider;
      this.settingsProvider = settingsProvider;
      this.sessionProvider = sessionProvider;
   }

   public static CardioExercisePresenterFactory create(Provider repositoryProvider, Provider settingsProvider, Provider sessionProvider) {
      return new CardioExercisePresenterFactory(repositoryProvider, settingsProvider, sessionProvider);
   }

   /**
    * Static path for callers that already hold the dependencies. Its arguments go to the
    * constructor in the order repository, session, weight store.
    */
   public static CardioExercisePresenter newPresenter(MainDbRepository repository, DeviceManager session, PreferencesHelper settings) {
      return new CardioExercisePresenter(repository, session, settings);
   }

   @Override
   public CardioExercisePresenter get() {
      return newPresenter((MainDbRepository) this.repositoryProvider.get(), (DeviceManager) this.settingsProvider.get(), (PreferencesHelper) this.sessionProvider.get());
   }
}
