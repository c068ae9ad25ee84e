/*
 * Radio button that wraps its context in a Material theme overlay and reads an optional buttonTint
 * and a useMaterialThemeColors flag from styled attributes. When the flag is on, the button is
 * tinted with a ColorStateList built from the theme's activated, on-surface and surface colors.
 * The list is built lazily and cached in tintList. onAttachedToWindow applies it only when no tint
 * is already set, so a buttonTint given in XML takes precedence.
 */
package app.theme.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import overlay.MaterialThemeOverlay;

import materialres.Attrs;
import materialres.Styleables;
import materialres.Styles;

import colors.MaterialColors;

import resources.MaterialResources;

public class MaterialRadioButton extends AppCompatRadioButton {

   private static final int defStyleRes = Styles.radioButtonDefault;

   private ColorStateList tintList;
   private boolean useMaterialThemeColors;

   /**
    * Four enabled/checked combinations; a negative attribute means the state is absent.
    * ColorStateList picks the first matching row, and row order matches the colors array indices.
    */
   private static final int[][] stateSets = new int[][]{
         new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
         new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
         new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
         new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
   };

   public MaterialRadioButton(Context context, AttributeSet attrs) {
      this(context, attrs, Attrs.radioButtonStyle);
   }

   public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
      // The overlay is applied before super, so getContext below returns the wrapped context that
      // the attributes and colors are read from.
      super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

      Context ctx = getContext();

      TypedArray array = ThemeEnforcement.obtainStyledAttributes(ctx, attrs, Styleables.MaterialRadioButton, defStyleAttr, defStyleRes);

      if (array.hasValue(Styleables.MaterialRadioButton_buttonTint)) {
         CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(ctx, array, Styleables.MaterialRadioButton_buttonTint));
      }

      useMaterialThemeColors = array.getBoolean(Styleables.MaterialRadioButton_useMaterialThemeColors, false);

      // The TypedArray is recycled only after both attributes have been read.
      array.recycle();
   }

   private ColorStateList getMaterialThemeColorsTintList() {
      // Built once; colors are read from the theme at first use and not refreshed later.
      if (tintList == null) {
         final int controlActivatedColor = MaterialColors.getColor(this, Attrs.colorControlActivated);
         final int onSurfaceColor = MaterialColors.getColor(this, Attrs.colorOnSurface);
         final int backgroundColor = MaterialColors.getColor(this, Attrs.colorSurface);

         final int[] colors = new int[stateSets.length];

         // Each state color is laid over the surface color with the given alpha
         colors[0] = MaterialColors.k(backgroundColor, controlActivatedColor, 1F);
         // Unchecked enabled uses on-surface at 0.54, while both disabled rows share on-surface at
         // 0.38 whether checked or not.
         colors[1] = MaterialColors.k(backgroundColor, onSurfaceColor, 0.54F);
         colors[2] = MaterialColors.k(backgroundColor, onSurfaceColor, 0.38F);
         colors[3] = MaterialColors.k(backgroundColor, onSurfaceColor, 0.38F);

         tintList = new ColorStateList(stateSets, colors);
      }

      return tintList;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // An existing tint, from XML or set in code, suppresses the theme tint.
      if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
         setUseMaterialThemeColors(true);
      }
   }

   /**
    * Passing false clears the tint to null, which also removes any tint set from XML.
    */
   public void setUseMaterialThemeColors(boolean themeColors) {
      this.useMaterialThemeColors = themeColors;

      if (useMaterialThemeColors) {
         CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
      } else {
         CompoundButtonCompat.setButtonTintList(this, null);
      }
   }

}
