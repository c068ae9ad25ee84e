/*
 * Hands the presenter to the activity by assigning its presenter field.
 */
package bridetec.ui.screens.profile;

public abstract class ProfilePresenterBinder {

  public static void injectPresenter(ProfileActivity target, ProfilePresenter presenter) {
    target.presenter = presenter;
  }
}
