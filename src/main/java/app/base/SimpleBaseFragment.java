/*
 * Adds nothing to BaseFragment; onCreate only calls through to the superclass.
 */
package app.base;

import android.os.Bundle;

public abstract class SimpleBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
