package com.bridetec.bridetec.main;

import android.app.Activity;
import android.os.Bundle;

import com.bridetec.lite.R;

/**
 * First-launch setup screen, opened by MainActivity only while no start counter is stored. Back
 * press is ignored here.
 */
public class SetDataActivity extends Activity {

    //анимация уплывания в прозрачность
    @Override protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    //блокировка кнопки "Назад" на текущей активити
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //отображение разметки
        setContentView(R.layout.setdata_activity);

        //выполнение таски
        new SetDataTask(this).execute();

    }
}
