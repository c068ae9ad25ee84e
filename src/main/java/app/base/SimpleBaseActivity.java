/*
 * Adds nothing to BaseActivity; onCreate only calls through to the superclass.
 */
package app.base;

import android.os.Bundle;

public abstract class SimpleBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
