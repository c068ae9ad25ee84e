/*
 * Connects the six @BindView fields of EatingPref to views found under a given root, and nulls
 * them again on unbind.
 */
package bridetec.ui.screens.preferences;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

@SuppressWarnings("all")
public class EatingPref_ViewBinding implements Unbinder {
    private EatingPref target;

    /**
     * Each lookup requires a view with that id and type under source, and otherwise throws an
     * error naming the field. EatingPref's onCreate uses all six right after binding.
     */
    public EatingPref_ViewBinding(EatingPref target, View source) {
        this.target = target;

        target.swcAnimateDailySum = Utils.findRequiredViewAsType(source, R.id.swcAnimateDailySum, "field 'swcAnimateDailySum'", SwitchCompat.class);
        target.tvServingWeightDesc = Utils.findRequiredViewAsType(source, R.id.tvServingWeightDesc, "field 'tvServingWeightDesc'", TextView.class);
        target.swcShowKeyboardOnFavoriteList = Utils.findRequiredViewAsType(source, R.id.swcShowKeyboardOnFavoriteList, "field 'swcShowKeyboardOnFavoriteList'", SwitchCompat.class);
        target.scBurned = Utils.findRequiredViewAsType(source, R.id.scBurned, "field 'scBurned'", SwitchCompat.class);
        target.scHideAppProducts = Utils.findRequiredViewAsType(source, R.id.scHideAppProducts, "field 'scHideAppProducts'", SwitchCompat.class);
        target.scCalPercent = Utils.findRequiredViewAsType(source, R.id.scCalPercent, "field 'scCalPercent'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        EatingPref target = this.target;
        // Because target is set to null on the first call, a second unbind throws. After the first
        // call, the six fields of the activity are null again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swcAnimateDailySum = null;
        target.tvServingWeightDesc = null;
        target.swcShowKeyboardOnFavoriteList = null;
        target.scBurned = null;
        target.scHideAppProducts = null;
        target.scCalPercent = null;
    }
}
