/*
 * Hosts the utensil list screen. It inflates the layout, sets an empty toolbar title and, on first
 * creation, adds a UtensilFragment with no selection listener.
 */
package bridetec.ui.screens.food.create.Utensil;

import android.os.Bundle;

import app.base.BaseActivity;

import com.bridetec.lite.R;

public class UtensilActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_utensil);

        setupToolbar("");

        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, UtensilFragment.createInstance(null), "UtensilFragment")
                    .commit();
        }
    }
}
