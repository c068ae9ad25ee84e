/*
 * Connects the layout's views to CardioExerciseActivity's fields and its click methods. The
 * constructor finds each required view in the source view, assigns it to the activity field and,
 * for clickable views, installs a debouncing listener that calls the matching activity method.
 * References to the clickable views are kept so that unbind can detach their listeners and clear
 * the activity's view fields.
 */
package bridetec.ui.screens.evdaFen;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardioExerciseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and used there to detect a second unbind.
     */
    private CardioExerciseActivity target;

    /**
     * The clickable views are kept here only so that unbind can remove their listeners.
     */
    private View viewFabSave;

    private View viewFabMulti;

    private View viewFabCreate;

    private View viewTvMessageWeight;

    /**
     * ibCloseSearch has no field on the activity, so this reference is its only holder.
     */
    private View viewIbCloseSearch;

    public CardioExerciseActivity_ViewBinding(final CardioExerciseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
        // layout change fails here at once rather than later with a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.clSearch = Utils.findRequiredViewAsType(source, R.id.clSearch, "field 'clSearch'", ConstraintLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        // The description string names both the field and the method so that an error for a
        // missing view shows what depends on it.
        view = Utils.findRequiredView(source, R.id.fabSave, "field 'fabSave' and method 'onSaveClick'");
        target.fabSave = Utils.castView(view, R.id.fabSave, "field 'fabSave'", FloatingActionButton.class);
        this.viewFabSave = view;
        // DebouncingOnClickListener drops further clicks that arrive right after one it has
        // handled, so a double tap calls onSaveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabMulti, "field 'fabMulti' and method 'onMultiClick'");
        target.fabMulti = Utils.castView(view, R.id.fabMulti, "field 'fabMulti'", FloatingActionButton.class);
        this.viewFabMulti = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMultiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabCreate, "field 'fabCreate' and method 'onCreateClick'");
        target.fabCreate = Utils.castView(view, R.id.fabCreate, "field 'fabCreate'", FloatingActionButton.class);
        this.viewFabCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMessageWeight, "field 'tvMessageWeight' and method 'onSetWeightClick'");
        target.tvMessageWeight = Utils.castView(view, R.id.tvMessageWeight, "field 'tvMessageWeight'", TextView.class);
        this.viewTvMessageWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetWeightClick();
            }
        });
        target.tvMessageNeedCache = Utils.findRequiredViewAsType(source, R.id.tvMessageNeedCache, "field 'tvMessageNeedCache'", TextView.class);

        // This view is only given a listener and is never stored on the activity.
        view = Utils.findRequiredView(source, R.id.ibCloseSearch, "method 'onCloseSearchClick'");
        this.viewIbCloseSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        CardioExerciseActivity target = this.target;
        // A second call throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.clSearch = null;
        target.etSearch = null;
        target.fabSave = null;
        target.fabMulti = null;
        target.fabCreate = null;
        target.tvMessageWeight = null;
        target.tvMessageNeedCache = null;

        // Removing the listeners drops the references from the views back to the activity, and the
        // stored views are then released.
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
