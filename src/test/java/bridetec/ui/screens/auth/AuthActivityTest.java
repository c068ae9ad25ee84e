/*
 * Runs the auth screen against the AppServer that the test application starts. Registering an
 * unknown email must finish the screen and store the token the server issued for that account. The
 * reset test first registers an account and then asks for a code. It types back the code the
 * server saved and sets a new password, expecting a changed hash, the login panel shown again and
 * a confirmation toast. The policy test accepts either the bundled policy string or the server's
 * stored policy content.
 */
package bridetec.ui.screens.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import bridetec.ui.ServerTestKit;
import bridetec.ui.Xbb;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void unknownEmailRegistersAndKeepsSession() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.tietEmail)).setText("new@example.com");
        ((EditText) auth.findViewById(R.id.tietPsw)).setText("secret1");
        auth.findViewById(R.id.tvAction).performClick();
        // The screen finishes once the server's reply is handled, so finishing is the wait's end
        // condition. The wait lasts up to 30 s.
        ServerTestKit.waitFor(auth::isFinishing);

        // The server keeps accounts by email; the token it issued must equal the one the user
        // repository kept.
        String token = AppServer.data().accounts.get("new@example.com").token;
        assertEquals(token, Xbb.getInstance().getAppComponent().getUserRepository().getToken());
    }

    @Test
    public void passwordResetSetsNewPasswordOnServer() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.tietEmail)).setText("old@example.com");
        ((EditText) auth.findViewById(R.id.tietPsw)).setText("first1");
        auth.findViewById(R.id.tvAction).performClick();
        ServerTestKit.waitFor(auth::isFinishing);
        // The hash after registration is kept so the reset can be shown to have changed it.
        String oldHash = AppServer.data().accounts.get("old@example.com").pswHash;

        // A new screen instance starts the reset flow from the screen's initial state, independent
        // of the finished one.
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.tvResetPsw).performClick();
        // Idling lets the reset panel replace the login panel before its fields are looked up.
        shadowOf(getMainLooper()).idle();
        ((EditText) auth.findViewById(R.id.tietRestoreEmail)).setText("old@example.com");
        auth.findViewById(R.id.tvSendCode).performClick();
        // Waits until the server has stored a restore code, then reads it from the server's data,
        // since no mail is read here.
        ServerTestKit.waitFor(() -> AppServer.data().accounts.get("old@example.com").restoreCode != null);
        ((EditText) auth.findViewById(R.id.tietRestoreCode)).setText(AppServer.data().accounts.get("old@example.com").restoreCode);
        ((EditText) auth.findViewById(R.id.tietNewPsw)).setText("second2");
        auth.findViewById(R.id.tvSendNewPsw).performClick();
        View login = auth.findViewById(R.id.llLogin);
        // The login panel becoming visible again is the sign the new-password reply was handled.
        ServerTestKit.waitFor(() -> login.getVisibility() == View.VISIBLE);

        assertNotEquals(oldHash, AppServer.data().accounts.get("old@example.com").pswHash);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.llLogin).getVisibility());
        assertEquals(auth.getString(R.string.activity_auth_newPswSetted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyTapShowsThePolicyText() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.tvPolicy).performClick();
        shadowOf(getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Either text is accepted, so the check holds whichever of the two the dialog shows.
        assertTrue(Arrays.asList(auth.getString(R.string.policy), AppServer.data().contents.get("policy"))
                .contains(message.getText().toString()));
    }
}
