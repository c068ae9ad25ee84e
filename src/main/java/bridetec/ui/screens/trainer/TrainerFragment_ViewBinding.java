package bridetec.ui.screens.trainer;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

public class TrainerFragment_ViewBinding implements Unbinder {
  private TrainerFragment target;

  /**
   * Every view that has a click listener is also kept here, alongside the target.
   */
  private View viewFindTrainer, viewFindNutritionist, viewBeTrainer, viewBeNutritionist, viewFabSend;

  public TrainerFragment_ViewBinding(final TrainerFragment target, View source) {
    this.target = target;

    target.tvTitle = d2.c_2.d(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // Each clickable view is looked up once and then cast into its field and given its listener,
    // so the field and the handler share one view.
    view = d2.c_2.c(source, R.id.btnFindTrainer, "field 'btnFindTrainer' and method 'onBtnFindTrainerClick'");
    target.btnFindTrainer = d2.c_2.a(view, R.id.btnFindTrainer, "field 'btnFindTrainer'", CheckedTextView.class);
    viewFindTrainer = view;
    view.setOnClickListener(new d2.b_2() {
      @Override
      public void b(View view) {
        target.onBtnFindTrainerClick();
      }
    });
    view = d2.c_2.c(source, R.id.btnFindNutritionist, "field 'btnFindNutritionist' and method 'onBtnFindNutritionistClick'");
    target.btnFindNutritionist = d2.c_2.a(view, R.id.btnFindNutritionist, "field 'btnFindNutritionist'", CheckedTextView.class);
    viewFindNutritionist = view;
    view.setOnClickListener(new d2.b_2() {
      @Override
      public void b(View view) {
        target.onBtnFindNutritionistClick();
      }
    });
    view = d2.c_2.c(source, R.id.btnBeTrainer, "field 'btnBeTrainer' and method 'onBtnBeTrainerClick'");
    target.btnBeTrainer = d2.c_2.a(view, R.id.btnBeTrainer, "field 'btnBeTrainer'", CheckedTextView.class);
    viewBeTrainer = view;
    view.setOnClickListener(new d2.b_2() {
      @Override
      public void b(View view) {
        target.onBtnBeTrainerClick();
      }
    });
    view = d2.c_2.c(source, R.id.btnBeNutritionist, "field 'btnBeNutritionist' and method 'onBtnBeNutritionistClick'");
    target.btnBeNutritionist = d2.c_2.a(view, R.id.btnBeNutritionist, "field 'btnBeNutritionist'", CheckedTextView.class);
    viewBeNutritionist = view;
    view.setOnClickListener(new d2.b_2() {
      @Override
      public void b(View view) {
        target.onBtnBeNutritionistClick();
      }
    });
    view = d2.c_2.c(source, R.id.fabSend, "field 'fabSend' and method 'onFabSendClick'");
    target.fabSend = d2.c_2.a(view, R.id.fabSend, "field 'fabSend'", FloatingActionButton.class);
    viewFabSend = view;
    view.setOnClickListener(new d2.b_2() {
      @Override
      public void b(View view) {
        target.onFabSendClick();
      }
    });
    // These two views only get fields; no click handler is attached to them.
    target.tilName = d2.c_2.d(source, R.id.tilName, "field 'tilName'", TextInputLayout.class);
    target.tietEmail = d2.c_2.d(source, R.id.tietEmail, "field 'tietEmail'", AppCompatEditText.class);
  }
}
