/*
 * Tests the profile screen against the AppServer data that runs in this process. Each check looks
 * at the server's account record from AppServer.data() and at local state: the user repository,
 * the databases and the views. signedIn drives the real sign-in screen and passes its result back
 * to the profile. After sign-in the profile shows an "ImagedDialog". Tests that expect server data
 * to come down answer it with Ok, and the others answer Cancel. tap presses a button in a dialog
 * found by tag. Work on background threads is awaited with ServerTestKit.waitFor before asserting.
 */
package bridetec.ui.screens.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.database2.MainDataBaseHelper;
import app.database2.ProductDatabaseHelper;
import app.food.FoodEntry;
import app.meals.SaveMealRequest;
import app.product.message.AddNewProductMessage;
import app.ui.pfc2.PfcListItem;
import bridetec.ui.ServerTestKit;
import bridetec.ui.Xbb;
import bridetec.ui.screens.auth.AuthActivity;
import product2.ProductModel;
import server.AppServer;
import server.ServerData;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** Signs in from the profile: the sign-in screen it opens registers the e-mail, its result comes back. */
    public static ProfileActivity signedIn(String email) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.btnSignIn).performClick();
        // The sign-in button is expected to start AuthActivity. The same intent is reused so the
        // sign-in screen gets its extras and the result can be matched to it.
        Intent signIn = shadowOf(profile).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup().get();
        ((EditText) auth.findViewById(R.id.tietEmail)).setText(email);
        ((EditText) auth.findViewById(R.id.tietPsw)).setText("pass12");
        auth.findViewById(R.id.tvAction).performClick();
        // The sign-in screen finishes only after its server round trip, so waiting for that orders
        // the steps.
        ServerTestKit.waitFor(auth::isFinishing);
        // Only RESULT_OK is handed back, with no data intent.
        shadowOf(profile).receiveResult(signIn, Activity.RESULT_OK, null);
        // Drains the main looper so the profile has handled the result before the caller uses it.
        shadowOf(getMainLooper()).idle();
        return profile;
    }

    public static void tap(ProfileActivity profile, String dialogTag, int buttonId) {
        // If no fragment has this tag, the lookup gives null and the next line throws
        // NullPointerException. requireView throws when the dialog has no view.
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.requireView().findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void nameSetInProfileReachesAccount() throws Exception {
        ProfileActivity profile = signedIn("anna@example.com");
        // Dismisses the dialog shown after sign-in with Cancel.
        tap(profile, "ImagedDialog", R.id.btnCancel);

        profile.findViewById(R.id.llName).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ImagedEditTextDialog");
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText("Anna");
        tap(profile, "ImagedEditTextDialog", R.id.btnOk);
        // Waits until the server account and the name row both show the new name, because the
        // update is asynchronous.
        ServerTestKit.waitFor(() -> "Anna".equals(AppServer.data().accounts.get("anna@example.com").name)
                && "Anna".equals(((TextView) profile.findViewById(R.id.tvName)).getText().toString()));

        assertEquals("Anna", AppServer.data().accounts.get("anna@example.com").name);
        assertEquals("Anna", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void clearedDataComesBackBySyncAfterSignIn() throws Exception {
        ProfileActivity profile = signedIn("sync@example.com");
        tap(profile, "ImagedDialog", R.id.btnCancel);
        ProductDatabaseHelper products = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
        ProductModel oats = new ProductModel(false);
        oats.setProductName("Oat flakes");
        oats.setProtein(12);
        oats.setKcal(350);
        // The product is stored locally and also sent to the server, so the clear below removes
        // only the local copy.
        products.insertUserProduct(oats);
        new AddNewProductMessage(oats).saveAsync();
        FoodEntry eaten = new FoodEntry();
        eaten.productName = "Oat flakes";
        eaten.productWeightValue = 80;
        // The meal is timestamped now, so it falls on today as read below. The 1 passed here
        // matches the 1 given to getMealFoods later.
        new SaveMealRequest("Breakfast", new ArrayList<>(Collections.singletonList(eaten)), 1, System.currentTimeMillis(), 0, 0, "", 0, "").saveAsync();
        ServerData.Account account = AppServer.data().accounts.get("sync@example.com");
        // Both the product and the meal must be on the server before the local data is cleared.
        ServerTestKit.waitFor(() -> !account.productIds.isEmpty() && !account.meals.isEmpty());
        profile.findViewById(R.id.llClearProductAndDishData).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirms the clear in the dialog that the row opened.
        tap(profile, "ImagedDialog", R.id.btnOk);
        ServerTestKit.waitFor(() -> products.countUserProducts() == 0);
        assertEquals(0, products.countUserProducts());

        // The second sign-in uses the same account, and answering Ok lets its product and meal
        // come back down.
        profile = signedIn("sync@example.com");
        tap(profile, "ImagedDialog", R.id.btnOk);
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        Calendar today = Calendar.getInstance();
        ServerTestKit.waitFor(() -> products.countUserProducts() == 1
                && !db.getMealFoods(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 1).isEmpty());

        // The server still holds exactly one product id, so neither the clear nor the download
        // added another.
        assertEquals(1, account.productIds.size());
        assertEquals(1, products.countUserProducts());
        assertEquals("Oat flakes", db.getMealFoods(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 1).get(0).productName);
    }

    @Test
    public void galleryPictureIsCroppedAndUploadedAsAvatar() throws Exception {
        ProfileActivity profile = signedIn("photo@example.com");
        tap(profile, "ImagedDialog", R.id.btnCancel);
        // Granting both permissions up front keeps a permission request from interrupting the
        // photo flow.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 80 by 60 JPEG to act as the gallery picture.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        profile.findViewById(R.id.fabPhoto).performClick();
        shadowOf(getMainLooper()).idle();
        // The source chooser is taken as the most recently added fragment.
        RecyclerView sources = profile.getSupportFragmentManager().getFragments().get(profile.getSupportFragmentManager().getFragments().size() - 1)
                .requireView().findViewById(R.id.recyclerView);
        // Child 1 is the source that starts the gallery intent, which is taken next.
        sources.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop screen is started asynchronously after the picture arrives, so the test waits
        // for it.
        ServerTestKit.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen's result code and data, as they stand after setup, are handed back to
        // the profile as its crop result.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ServerTestKit.waitFor(() -> AppServer.data().accounts.get("photo@example.com").avatar != null && AppServer.data().accounts
                .get("photo@example.com").avatar.equals(Xbb.getInstance().getAppComponent().getUserRepository().getUser().getAvatar()));

        String avatar = AppServer.data().accounts.get("photo@example.com").avatar;
        // Exactly one stored image key must occur in the avatar string, so the upload was stored
        // once.
        assertEquals(1, AppServer.data().images.keySet().stream().filter(avatar::contains).count());
        assertEquals(avatar, Xbb.getInstance().getAppComponent().getUserRepository().getUser().getAvatar());
    }

    @Test
    public void confirmationMailIsResentAndItsLinkConfirms() throws Exception {
        ProfileActivity profile = signedIn("mail@example.com");
        tap(profile, "ImagedDialog", R.id.btnCancel);
        profile.findViewById(R.id.llEmail).performClick();
        shadowOf(getMainLooper()).idle();
        tap(profile, "ImagedDialog", R.id.btnOk);
        // Resending makes two mails to this address. The test expects one earlier mail from
        // signing up.
        ServerTestKit.waitFor(() -> AppServer.data().mails.stream().filter(m -> m.get("to").getAsString().equals("mail@example.com")).count() == 2);
        // The link runs from the first "http" to the end of the text of the latest mail, so it
        // must end the text.
        String mail = AppServer.data().mails.get(AppServer.data().mails.size() - 1).get("text").getAsString();
        // Opening the stream sends the GET request that the link's confirmation needs. The body is
        // not read.
        new URL(mail.substring(mail.indexOf("http"))).openStream().close();

        // A new profile instance is opened so it loads the confirmation status again.
        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ServerTestKit.waitFor(() -> reopened.findViewById(R.id.llConfirmedStatus).getVisibility() == View.GONE);

        assertEquals(View.GONE, reopened.findViewById(R.id.llConfirmedStatus).getVisibility());
        assertTrue(Xbb.getInstance().getAppComponent().getUserRepository().getUser().isConfirmed());
    }

    @Test
    public void weightReachesAccountAndLogoutForgetsSession() throws Exception {
        ProfileActivity profile = signedIn("kate@example.com");
        tap(profile, "ImagedDialog", R.id.btnCancel);
        profile.findViewById(R.id.llWeight).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ImagedEditTextDialog");
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText("64.5");
        tap(profile, "ImagedEditTextDialog", R.id.btnOk);
        ServerTestKit.waitFor(() -> AppServer.data().accounts.get("kate@example.com").lastWeight != null);
        profile.findViewById(R.id.ibLogout).performClick();
        shadowOf(getMainLooper()).idle();
        tap(profile, "ImagedDialog", R.id.btnOk);
        ServerTestKit.waitFor(() -> profile.findViewById(R.id.btnSignIn).getVisibility() == View.VISIBLE);

        assertEquals(64.5, AppServer.data().accounts.get("kate@example.com").lastWeight, 0.01);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSignIn).getVisibility());
        // After logout the repository has no user at all.
        assertEquals(null, Xbb.getInstance().getAppComponent().getUserRepository().getUser());
    }

    @Test
    public void sexListOpenWhileScreenTurnsIsClosedNotCrashed() throws Exception {
        // Runs without signing in, because only the sex dialog's lifetime matters here.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        screen.get().findViewById(R.id.llSex).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("SexDialog") != null);

        // Recreating the activity mimics a screen turn while the dialog is open.
        screen.recreate();
        shadowOf(getMainLooper()).idle();

        // After recreation no dialog with that tag remains.
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("SexDialog"));
    }

    @Test
    public void fractionalKcalOfServerMeasureIsKeptBySync() throws Exception {
        ProfileActivity profile = signedIn("kcal@example.com");
        JsonObject measure = new JsonObject();
        // The measure is put straight into the account's server data before the post-sign-in
        // dialog is answered, so the sync started by Ok sees it.
        measure.addProperty("_id", ServerData.newId());
        measure.addProperty("localId", 7);
        measure.addProperty("name", "Cutting");
        measure.addProperty("useByDefault", false);
        measure.addProperty("protein", 120);
        measure.addProperty("fat", 60);
        measure.addProperty("carbs", 180);
        // A fractional calorie value. Storing it as a whole number would give 1850, which fails
        // the 0.001 tolerance at 448.
        measure.addProperty("kCal", 1850.5);
        measure.addProperty("water", 2000);
        AppServer.data().accounts.get("kcal@example.com").pfcMeasures.put(measure.get("_id").getAsString(), measure);
        tap(profile, "ImagedDialog", R.id.btnOk);
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        ServerTestKit.waitFor(() -> db.getPfcMeasures().stream().anyMatch(m -> "Cutting".equals(m.name)));

        PfcListItem stored = db.getPfcMeasures().stream().filter(m -> "Cutting".equals(m.name)).findFirst().get();
        assertEquals(1850.5, stored.kCal, 0.001);
    }
}
