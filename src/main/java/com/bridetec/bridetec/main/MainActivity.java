/*
 * Main menu screen: onCreate loads the layout and a custom typeface, adds one to a launch counter
 * kept in the "preferences" SharedPreferences file, and gives one shared click listener to the ten
 * menu buttons. On the first launch, when the counter was absent, it opens SetDataActivity; on
 * later launches it runs StartupCheckTask. Each return through onRestart runs StartupCheckTask
 * again and may open DialogRateUs, based on that launch counter, two saving counters and the
 * network state. onRestart only reads the counter and onCreate is the only place that writes it,
 * so the counter counts creations, not returns.
 */
package com.bridetec.bridetec.main;

import app.common2.FontLoader;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogRateUs;
import com.bridetec.bridetec.starttraining.TrainingStartHelper;

public class MainActivity extends Activity {

    //для загрузки нестандартного шрифта в виджеты
    private Typeface typeface;

    TrainingStartHelper trainingStarter;

    //анимация уплывания в прозрачность
    @Override protected void onPause() {
        super.onPause();
        // Replaces the default window transition with the fade pair each time this screen pauses,
        // for example when a menu button opens another screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out );
    }

    /**
     * Runs when the activity comes back from the stopped state. It repeats the startup task and
     * checks whether to ask for a review, but does not touch the launch counter.
     */
    @Override protected void onRestart() {

        //выполнение таски
        new StartupCheckTask(this).execute();

        //достаем необходимые для проверки условий настройки
        SharedPreferences preferences = getSharedPreferences("preferences",MODE_PRIVATE);
        // Defaults to true, so the dialog is allowed until some other code stores false under this
        // key.
        boolean isMainActivityPressReviewNeverShow= preferences.getBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", true);
        // Reads the counter that onCreate writes; here a missing key reads as 0, not -1.
        int counterStartActivity = preferences.getInt("startsActivitiesCounter[MainActivity]", 0);
        int counterSuccessfullySavingEating = preferences.getInt("counterSuccessfullySaving[Eating]", 0);
        int counterSuccessfullySavingTraining = preferences.getInt("counterSuccessfullySaving[FinishedTraining]", 0);


        /*анализ на вывод диалога отзыва при возврате в главную активити. проверяем на доступ интернета*/
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null activeNetwork means no network at all, and the && stops before the null is
        // dereferenced.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        //если все проверки пройдены то вызываем кастом диалог с просьбой отзыва...
        if (isConnected && isMainActivityPressReviewNeverShow && counterStartActivity > 20 && (counterSuccessfullySavingEating>10 || counterSuccessfullySavingTraining>10)){
            startActivity(new Intent(getApplicationContext(), DialogRateUs.class));
        }

        // The parent onRestart is called only after the task and the dialog check have run.
        super.onRestart();
    }

    //листенер кнопок
    private View.OnClickListener clickListener = new MainButtonClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //заносим xml-разметку активити в данный java класс. также можно передать и View объект.
        setContentView(R.layout.activity_mainactivity);

        //подгрузка шрифта
        typeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");

        //извлечение количества вызова метода onCreate для данной активити
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // A missing key returns -1, which marks the first launch. Example: the first launch reads
        // -1 and stores 0; the second reads 0 and stores 1.
        int counterStartActivity = preferences.getInt("startsActivitiesCounter[MainActivity]", -1);

        //редактирование SharedPreferences и запись туда инкремента количества вызова метода onCreate для данной активити
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter[MainActivity]", counterStartActivity + 1);
        // commit() writes synchronously, so the new count is stored before the branch below and
        // before any later onRestart reads it.
        editor.commit();


        //назначаем листенер и шрифты для всех основных Views
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_trainingPlan)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_exercises)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_food)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_cydebex)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_xbbInfo)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_settings)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_statistics)).setOnClickListener(clickListener);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_startWorkout)).setOnClickListener(clickListener);

        ((ImageButton) this.findViewById(R.id.activity_mainactivity_imagebutton_settings)).setOnClickListener(clickListener);
        ((ImageButton) this.findViewById(R.id.activity_mainactivity_imagebutton_izmereniya)).setOnClickListener(clickListener);

        ((Button) this.findViewById(R.id.activity_mainactivity_btn_trainingPlan)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_exercises)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_food)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_cydebex)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_xbbInfo)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_settings)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_statistics)).setTypeface(typeface);
        ((Button) this.findViewById(R.id.activity_mainactivity_btn_startWorkout)).setTypeface(typeface);


        //при первом запуске открываем активити с установочными данными приложения, иначе выполняем таску
        if (counterStartActivity == -1) {
            // First launch only: the setup screen opens on top of this one, and StartupCheckTask
            // does not run in this onCreate.
            startActivity(new Intent(getApplicationContext(), SetDataActivity.class));
        }
        else{
            new StartupCheckTask(this).execute();
        }
    }
}
