/*
 * Wires TrainerFragment's annotated fields and click handlers to views from an inflated layout,
 * and undoes that wiring on unbind. The constructor looks up each required view by id and casts it
 * to the field's type. For clickable views it also stores the view and installs a listener that
 * calls the matching fragment method. unbind clears the fragment's view fields and every stored
 * listener, and may run only once per instance.
 */
package bridetec.ui.screens.trainer;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

public class TrainerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  private TrainerFragment target;

  /**
   * Kept only so unbind can detach the click listeners installed here.
   */
  private View viewFindTrainer, viewFindNutritionist, viewBeTrainer, viewBeNutritionist, viewFabSend;

  public TrainerFragment_ViewBinding(final TrainerFragment target, View source) {
    this.target = target;

    // The required-view lookups throw with the given description if the id is missing or the view
    // has the wrong type, so a layout mismatch fails at bind time rather than later with a null
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnFindTrainer, "field 'btnFindTrainer' and method 'onBtnFindTrainerClick'");
    target.btnFindTrainer = Utils.castView(view, R.id.btnFindTrainer, "field 'btnFindTrainer'", CheckedTextView.class);
    viewFindTrainer = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset posted
    // after the first click runs, so a rapid double tap toggles the button only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnFindTrainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFindNutritionist, "field 'btnFindNutritionist' and method 'onBtnFindNutritionistClick'");
    target.btnFindNutritionist = Utils.castView(view, R.id.btnFindNutritionist, "field 'btnFindNutritionist'", CheckedTextView.class);
    viewFindNutritionist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnFindNutritionistClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBeTrainer, "field 'btnBeTrainer' and method 'onBtnBeTrainerClick'");
    target.btnBeTrainer = Utils.castView(view, R.id.btnBeTrainer, "field 'btnBeTrainer'", CheckedTextView.class);
    viewBeTrainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBeTrainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBeNutritionist, "field 'btnBeNutritionist' and method 'onBtnBeNutritionistClick'");
    target.btnBeNutritionist = Utils.castView(view, R.id.btnBeNutritionist, "field 'btnBeNutritionist'", CheckedTextView.class);
    viewBeNutritionist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBeNutritionistClick();
      }
    });
    // The send button gets the same debouncing, which keeps rapid taps from logging the vote
    // events or saving the subscription more than once.
    view = Utils.findRequiredView(source, R.id.fabSend, "field 'fabSend' and method 'onFabSendClick'");
    target.fabSend = Utils.castView(view, R.id.fabSend, "field 'fabSend'", FloatingActionButton.class);
    viewFabSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFabSendClick();
      }
    });
    // These two views have no click handlers, so no view reference is kept for them.
    target.tilName = Utils.findRequiredViewAsType(source, R.id.tilName, "field 'tilName'", TextInputLayout.class);
    target.tietEmail = Utils.findRequiredViewAsType(source, R.id.tietEmail, "field 'tietEmail'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    TrainerFragment target = this.target;
    // Clearing target first makes any later call fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the destroyed view hierarchy, so fragment
    // code must not use them after onDestroyView.
    target.tvTitle = null;
    target.btnFindTrainer = null;
    target.btnFindNutritionist = null;
    target.btnBeTrainer = null;
    target.btnBeNutritionist = null;
    target.fabSend = null;
    target.tilName = null;
    target.tietEmail = null;

    // Removing each listener cuts the path from the view back to the fragment through the
    // anonymous listener.
    viewFindTrainer.setOnClickListener(null);
    viewFindTrainer = null;
    viewFindNutritionist.setOnClickListener(null);
    viewFindNutritionist = null;
    viewBeTrainer.setOnClickListener(null);
    viewBeTrainer = null;
    viewBeNutritionist.setOnClickListener(null);
    viewBeNutritionist = null;
    viewFabSend.setOnClickListener(null);
    viewFabSend = null;
  }
}
