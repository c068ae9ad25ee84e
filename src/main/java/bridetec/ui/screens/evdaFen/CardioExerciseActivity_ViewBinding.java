package bridetec.ui.screens.evdaFen;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import d2.b_2;
import d2.c_2;

/**
 * This class connects the activity's fields and click methods to views in the layout. unbind
 * releases them again.
 */
public class CardioExerciseActivity_ViewBinding implements Unbinder {
    private CardioExerciseActivity target;

    /**
     * Every view that has a click listener is kept in a field, so unbind can detach that listener
     * later.
     */
    private View viewFabSave;

    private View viewFabMulti;

    private View viewFabCreate;

    private View viewTvMessageWeight;

    private View viewIbCloseSearch;

    public CardioExerciseActivity_ViewBinding(final CardioExerciseActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = c_2.d(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.clSearch = c_2.d(source, R.id.clSearch, "field 'clSearch'", ConstraintLayout.class);
        target.etSearch = c_2.d(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        view = c_2.c(source, R.id.fabSave, "field 'fabSave' and method 'onSaveClick'");
        target.fabSave = c_2.a(view, R.id.fabSave, "field 'fabSave'", FloatingActionButton.class);
        this.viewFabSave = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onSaveClick();
            }
        });
        view = c_2.c(source, R.id.fabMulti, "field 'fabMulti' and method 'onMultiClick'");
        target.fabMulti = c_2.a(view, R.id.fabMulti, "field 'fabMulti'", FloatingActionButton.class);
        this.viewFabMulti = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onMultiClick();
            }
        });
        view = c_2.c(source, R.id.fabCreate, "field 'fabCreate' and method 'onCreateClick'");
        target.fabCreate = c_2.a(view, R.id.fabCreate, "field 'fabCreate'", FloatingActionButton.class);
        this.viewFabCreate = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onCreateClick();
            }
        });
        view = c_2.c(source, R.id.tvMessageWeight, "field 'tvMessageWeight' and method 'onSetWeightClick'");
        target.tvMessageWeight = c_2.a(view, R.id.tvMessageWeight, "field 'tvMessageWeight'", TextView.class);
        this.viewTvMessageWeight = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onSetWeightClick();
            }
        });
        target.tvMessageNeedCache = c_2.d(source, R.id.tvMessageNeedCache, "field 'tvMessageNeedCache'", TextView.class);

        // ibCloseSearch only has a click method, so no field on the target is set for it.
        view = c_2.c(source, R.id.ibCloseSearch, "method 'onCloseSearchClick'");
        this.viewIbCloseSearch = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onCloseSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        CardioExerciseActivity target = this.target;
        // A second unbind throws here. Clearing target first makes any repeated call fail before
        // it reaches the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are cleared so that they no longer refer to the released
        // layout.
        target.recyclerView = null;
        target.clSearch = null;
        target.etSearch = null;
        target.fabSave = null;
        target.fabMulti = null;
        target.fabCreate = null;
        target.tvMessageWeight = null;
        target.tvMessageNeedCache = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // click callbacks.
        this.viewFabSave.setOnClickListener(null);
        this.viewFabSave = null;
        this.viewFabMulti.setOnClickListener(null);
        this.viewFabMulti = null;
        this.viewFabCreate.setOnClickListener(null);
        this.viewFabCreate = null;
        this.viewTvMessageWeight.setOnClickListener(null);
        this.viewTvMessageWeight = null;
        this.viewIbCloseSearch.setOnClickListener(null);
        this.viewIbCloseSearch = null;
    }
}
