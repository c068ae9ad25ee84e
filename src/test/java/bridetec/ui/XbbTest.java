/*
 * Checks that the application's component hands out the same main database object as
 * Xbb.getDataComponent() and builds a preferences object and a meal repository. It also checks
 * that a user passed to saveIfSuccessful with code 200 can be read back with its name and token.
 */
package bridetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent;
import bridetec.main.realmDb.user.models.UserModel;

@RunWith(RobolectricTestRunner.class)
public class XbbTest {

    @Test
    public void componentHandsOutTheSharedObjectsAndTheUserIsKept() {
        AppComponent component = Xbb.getInstance().getAppComponent();
        assertSame(Xbb.getInstance().getDataComponent(), component.getMainDatabase());
        assertNotNull(component.getPreferences());
        assertNotNull(component.getMealRepository());

        UserModel user = new UserModel();
        user.setCode(200);
        user.setName("Ann");
        user.setToken("t1");
        // The repository is fetched from the component again for each read, so the user must be
        // kept beyond this one call.
        component.getUserRepository().saveIfSuccessful(user);
        assertEquals("Ann", component.getUserRepository().getUser().getName());
        assertEquals("t1", component.getUserRepository().getToken());
    }
}
