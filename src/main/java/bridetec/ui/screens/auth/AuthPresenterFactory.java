/*
 * Creates an AuthPresenter from the string resources, user repository and session repository
 * passed in, giving code outside this package a public route to the presenter's package-private
 * constructor.
 */
package bridetec.ui.screens.auth;

import app.core.MainDbRepository;
import app.core.ResourceStrings;

import app.repository.UserRepository;

import dagger.internal.Factory;

public abstract class AuthPresenterFactory implements Factory {
    public static AuthPresenter createPresenter(ResourceStrings resources, UserRepository userRepository,
                                                MainDbRepository sessionRepository)
    {
        return new AuthPresenter(resources, userRepository, sessionRepository);
    }
}
