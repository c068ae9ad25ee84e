/*
 * Decides when to ask for an app rating and runs the rating dialog. The static
 * showRateDialogIfNeeded reads usage counters and the last-show time from preferences; when every
 * condition holds, it records the current time and launches this activity. Inside, the rating bar
 * starts at the saved rating or at 5. The rate button sends ratings above 4.5 to the store and
 * lower ones to a feedback screen, while the later button keeps future prompts allowed. The shared
 * flag PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG works so that true means the dialog
 * may be shown.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.AppUtils2;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

//Диалог "Оцените приложение"
public class DialogRateUs extends Activity {

    /**
     * Read when the rate button is pressed. Its current value, not the text in rateValueView, is
     * what gets saved.
     */
    private RatingBar ratingBar;

    //Есть ли сохранённая оценка пользователя?
    private boolean haveUserRating = true;

    private TextView rateValueView;

    //Сколько раз нажата кнопка "Оценить" с высокой оценкой: при первом нажатии открывается маркет,
    //при втором диалог просто закрывается
    private int ratePromptCount = 0;

    /**
     * Set in onCreate from getPackageName and used to build the store page URI for this app.
     */
    private String packageName;

    /**
     * Показать диалог оценки приложения, если нужно
     * @param activity активити, из которой запускается диалог
     * @return true - диалог показан
     */
    public static boolean showRateDialogIfNeeded(Activity activity) {
        // This is the same "preferences" file that the click listener writes, so the flag and
        // rating saved there feed back into this check.
        SharedPreferences p = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        // Defaults to true, so a user who has never answered stays eligible. Any rating sets it to
        // false, and the later button sets it back to true.
        final boolean showRateDialog = p.getBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", true);//по умолчанию true
        final int mainActivityLaunchCount = p.getInt("startsActivitiesCounter[MainActivity]", 0);
        final int saveEatingCount = p.getInt("counterSuccessfullySaving[Eating]", 0);
        final int finishedTrainingCount = p.getInt("counterSuccessfullySaving[FinishedTraining]", 0);
        final long lastShowDate = AppPreferences.getLongWithDefault(activity,
                "PREF_DIALOG_RATE_APP",
                0L);
        // The minimum number of whole days between prompts, 2 by default.
        final int resowDays = AppPreferences.getIntWithDefault(activity,
                "ADASDASFASACASDASD",
                2);

        boolean doShow = false;
        // All conditions must hold: a network connection, prompting allowed, more than 3
        // MainActivity starts, either more than 3 saved eating entries or more than 2 finished
        // trainings, and enough days since the last show. Days are the millisecond gap divided by
        // 86,400,000 and truncated, so a 47-hour gap gives 1 day and fails the default of 2. With
        // lastShowDate at 0 the gap is huge and the day test passes. Math.abs keeps a future
        // timestamp from giving a negative gap.
        if (AppUtils2.isNetworkConnected(activity)
            && showRateDialog
            && mainActivityLaunchCount > 3
            && (saveEatingCount > 3 || finishedTrainingCount > 2)
            && Math.abs(System.currentTimeMillis() - lastShowDate) / (24*60*60*1000) >= resowDays) {
            doShow = true;
        }

        AppLog.trace("DIALOGS", "lastShowDate:" + lastShowDate +
                ", PREF_DIALOG_RATE_APP_RESHOW_DAYS:" + resowDays +
                ", showRateDialog:" + showRateDialog +
                ", mainActivityLaunchCount:" + mainActivityLaunchCount +
                ", saveEatingCount:" + saveEatingCount +
                ", finishedTrainingCount:" + finishedTrainingCount +
                ", daysLeft:" + Math.abs(System.currentTimeMillis() - lastShowDate) / (24*60*60*1000) +
                ", showDialog:" + doShow);

        if (doShow) {
            // The time is stored before launching, so the interval restarts even if the user
            // leaves without pressing either button.
            AppPreferences.setLong(activity,
                    "PREF_DIALOG_RATE_APP",
                    System.currentTimeMillis());
            Intent i = new Intent(activity, DialogRateUs.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
        // True only when this call launched the dialog.
        return doShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_rateus);

        packageName = getPackageName();

        //Не закрывать окно при касании снаружи
        setFinishOnTouchOutside(false);

        //Получаем из sharedPreferences значение рейтинга, установленного пользователем
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // -1 means no saved rating. Any other value comes from an earlier press of the rate
        // button.
        float rating = preferences.getFloat("PREFERENCES_APPLICATION_RATING_USER_RATING", -1);

        if(rating == -1) {

            haveUserRating = false;

            // With no saved rating, the bar is preset to 5 stars, so pressing rate without
            // touching the bar takes the store branch.
            rating = 5;

        }

        ratingBar = (RatingBar) findViewById(R.id.global_dialog_rateus_ratingbar);
        ratingBar.setRating(rating);
        // The listener is attached after setRating, so the initial value does not fire it and the
        // last-rating label stays until the user moves the bar.
        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);

        rateValueView = (TextView) findViewById(R.id.global_dialog_rateus_textview_rateValue);

        if(haveUserRating) {

            // A saved rating uses the "last rating" wording and a fresh one uses the "rate now"
            // wording. formatNumber renders the float value.
            rateValueView.setText(getString(R.string.global_dialog_rateus_rate_last)+" "+ AppUtils.formatNumber(rating));

        } else {

            rateValueView.setText(getString(R.string.global_dialog_rateus_rate_now)+" "+AppUtils.formatNumber(rating));

        }

        findViewById(R.id.global_dialog_rateus_button_rate).setOnClickListener(buttonClickListener);
        findViewById(R.id.global_dialog_rateus_button_later).setOnClickListener(buttonClickListener);

        applyTypefaces();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //Слушатель изменения значения в рейтинге
    RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            // Any change switches the label to the "rate now" wording with the new value.
            rateValueView.setText(getString(R.string.global_dialog_rateus_rate_now) + " " + AppUtils.formatNumber(rating));

        }
    };

    /**
     * Слушатель нажатий
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            float rating;

            switch (v.getId()) {

                case R.id.global_dialog_rateus_button_rate:

                    rating = ratingBar.getRating();

                    // Only ratings strictly above 4.5 reach the store. For example, 5.0 goes to
                    // the store and 4.5 goes to the feedback screen.
                    if(rating > 4.5) {//нужно предложить оценить в маркете

                        // Post-increment means the switch sees the old count. The first press (0)
                        // saves the rating and opens the store. Case 1 runs only if a second press
                        // arrives before the finish from case 0 takes effect.
                        switch (ratePromptCount++) {

                            case 0:

                                Xbb.getInstance().logCustomEvent("APP_RATING", "User app rate: "+rating);

                                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                                SharedPreferences.Editor preferencesEditor = preferences.edit();
                                preferencesEditor.putFloat("PREFERENCES_APPLICATION_RATING_USER_RATING", rating);
                                // Storing false stops showRateDialogIfNeeded from prompting again.
                                preferencesEditor.putBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", false);
                                preferencesEditor.commit();

                                Toast.makeText(DialogRateUs.this, R.string.rateUs_toast, Toast.LENGTH_LONG).show();
                                // If no app handles the store URI, the failure is only traced and
                                // the dialog still finishes.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                                } catch (ActivityNotFoundException e) {
                                    AppLog.trace("DIALOGS", "No activity to open market: " + e.getMessage());
                                }
                                finish();

                                break;
                            case 1:

                                finish();
                                break;

                        }

                    } else {//нужно перейти к окну, где пользователь сможет оценить, что не так

                        Xbb.getInstance().logCustomEvent("APP_RATING", "User app rate: "+rating);

                        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = preferences.edit();
                        preferencesEditor.putFloat("PREFERENCES_APPLICATION_RATING_USER_RATING", rating);
                        preferencesEditor.putBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", false);
                        preferencesEditor.commit();

                        // Lower ratings are saved and logged the same way, but the user is sent to
                        // the feedback screen instead of the store.
                        startActivity(new Intent(DialogRateUs.this, DialogWhatTheUserDontLike.class));
                        finish();

                    }

                    break;
                case R.id.global_dialog_rateus_button_later:

                    // ratePromptCount is 1 only after a press that took the store branch, so this
                    // logs only a later press that follows it.
                    if(ratePromptCount == 1) Xbb.getInstance().logCustomEvent("APP_RATING", "User don't try to rate on market");

                    SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    // Setting true keeps the user eligible, so the prompt can come back once the
                    // day interval has passed. Any stored rating is left as it was.
                    preferencesEditor.putBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", true);
                    preferencesEditor.commit();

                    finish();
                    break;

            }

        }
    };

    private void applyTypefaces() {

        // The faces are loaded locally, not kept in fields. rateValueView must already be
        // assigned, which is why this runs last in onCreate.
        Typeface regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        Typeface boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        ((TextView) findViewById(R.id.global_dialog_rateus_button_later)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_rateus_textview_title)).setTypeface(boldTypeface);
        rateValueView.setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.global_dialog_rateus_button_rate)).setTypeface(boldTypeface);
    }

}
