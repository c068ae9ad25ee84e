/*
 * Connects a ProfileActivity to the views in its layout and sends their clicks back to it. The
 * constructor looks up each view by id under source and stores the views the activity keeps as
 * fields on the activity. It also keeps every clickable view in its own fields so unbind can later
 * remove the listeners. Eleven of the twelve clickable views forward to the activity's
 * onClick(View), and the restore-products row calls restoreProducts() instead. unbind may run at
 * most once after construction.
 */
package bridetec.ui.screens.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private ProfileActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can detach its listener; six of them
   * (llBDate, llSex, llHeight, llWeight, ibBack, llClearProductAndDishData) are never stored on
   * the activity.
   */
  private View viewLlHeight;

  private View viewBtnSignIn;

  private View viewFabPhoto;

  private View viewLlEmail;

  private View viewIbBack;

  private View viewLlBDate;

  private View viewIbLogout;

  private View viewLlName;

  private View viewLlRestoreProducts;

  private View viewLlSex;

  private View viewLlWeight;

  private View viewLlClearProductAndDishData;

  /**
   * Every lookup is required, so a layout missing any of these ids throws here, with the quoted
   * description in the message, instead of leaving a null field on the activity.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvBDate = Utils.findRequiredViewAsType(source, R.id.tvBDate, "field 'tvBDate'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    // For a view that is both a field and a click target, one untyped lookup is cast for the field
    // and reused for the listener and the saved reference.
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onClick'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    viewBtnSignIn = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // previous one, so a rapid double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabPhoto, "field 'fabPhoto' and method 'onClick'");
    target.fabPhoto = Utils.castView(view, R.id.fabPhoto, "field 'fabPhoto'", FloatingActionButton.class);
    viewFabPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llName, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.llName, "field 'llName'", LinearLayout.class);
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEmail, "field 'llEmail' and method 'onClick'");
    target.llEmail = Utils.castView(view, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    viewLlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibLogout, "field 'ibLogout' and method 'onClick'");
    target.ibLogout = Utils.castView(view, R.id.ibLogout, "field 'ibLogout'", ImageButton.class);
    viewIbLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
    target.llConfirmedStatus = Utils.findRequiredViewAsType(source, R.id.llConfirmedStatus, "field 'llConfirmedStatus'", LinearLayout.class);
    // This row alone is routed to restoreProducts(), and the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.llRestoreProducts, "field 'llRestoreProducts' and method 'restoreProducts'");
    target.llRestoreProducts = Utils.castView(view, R.id.llRestoreProducts, "field 'llRestoreProducts'", LinearLayout.class);
    viewLlRestoreProducts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restoreProducts();
      }
    });
    // From here the views are bound only for clicks and the activity gets no field for them, so
    // the shared onClick must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.llBDate, "method 'onClick'");
    viewLlBDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSex, "method 'onClick'");
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeight, "method 'onClick'");
    viewLlHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWeight, "method 'onClick'");
    viewLlWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearProductAndDishData, "method 'onClick'");
    viewLlClearProductAndDishData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local and the field is nulled first, so a second call throws here
    // instead of failing on the already-null view fields below.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops it holding references into the released layout.
    target.tvBDate = null;
    target.tvSex = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.ivAvatar = null;
    target.btnSignIn = null;
    target.tvName = null;
    target.tvEmail = null;
    target.fabPhoto = null;
    target.llName = null;
    target.llEmail = null;
    target.ibLogout = null;
    target.tvNoPhoto = null;
    target.llConfirmedStatus = null;
    target.llRestoreProducts = null;

    // Each listener is removed before its view is dropped because the anonymous listeners capture
    // target and would otherwise keep the activity reachable from the views.
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewFabPhoto.setOnClickListener(null);
    viewFabPhoto = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlEmail.setOnClickListener(null);
    viewLlEmail = null;
    viewIbLogout.setOnClickListener(null);
    viewIbLogout = null;
    viewLlRestoreProducts.setOnClickListener(null);
    viewLlRestoreProducts = null;
    viewLlBDate.setOnClickListener(null);
    viewLlBDate = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlHeight.setOnClickListener(null);
    viewLlHeight = null;
    viewLlWeight.setOnClickListener(null);
    viewLlWeight = null;
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewLlClearProductAndDishData.setOnClickListener(null);
    viewLlClearProductAndDishData = null;
  }
}
