/*
 * Renders one row of a product search list, showing the name, an optional brand and date, a dish
 * marker, a favorite marker, a selection background and protein/fat/carbs/kcal bars. The
 * constructor reads two display preferences once and calls bindViews, which looks up most views,
 * styles the bars and wires row taps to onClick. The overFlow and tvBrand fields are filled by
 * ProductLocalVH_ViewBinding instead, so they must be bound before bind runs. Each bind call
 * refreshes every view from the item and re-points the overflow button at a popup whose choices
 * reach the MenuActionListener with the holder's adapter position.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import app.products.MenuActionListener;

import app.products.ProductItem;

import bridetec.ui.myViews.FoodBar;

public class ProductLocalVH extends BaseViewHolder implements View.OnClickListener {

    /**
     * Filled by ProductLocalVH_ViewBinding, not by bindViews; bind dereferences both fields
     * without a null check.
     */
    @BindView(R.id.overFlow)
    ImageView overFlow;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    private FoodBar proteinBar;
    private FoodBar fatBar;
    private FoodBar carbsBar;
    private FoodBar kcalBar;
    private ImageView dishIcon;
    private ImageView favoriteIcon;
    private TextView dateView;
    private LinearLayout mainLayout;
    private TextView productName;
    private OnItemSelectedListener clickListener;

    private MenuActionListener menuListener;

    /**
     * Both flags are read only in the constructor, so a later preference change reaches only
     * holders created after it.
     */
    private boolean showDishProducts;
    private TextView dishProductsView;
    private boolean showAllPfcColored;

    public ProductLocalVH(View itemView, OnItemSelectedListener clickListener, MenuActionListener menuListener) {
        super(itemView);

        this.clickListener = clickListener;
        this.menuListener = menuListener;

        // Missing keys fall back to false for dish contents and true for colored bars.
        showDishProducts = AppPreferences.getBooleanWithDefault(itemView.getContext(), "showDishProducts", false);
        showAllPfcColored = AppPreferences.getBooleanWithDefault(itemView.getContext(), "showAllPfcColored", true);

        bindViews(itemView);
    }

    /**
     * Maps a popup choice to the matching listener call, passing the adapter position read at
     * click time rather than when the menu opened. The five known ids return true even when no
     * listener is set, so the menu counts them as handled. Any other id returns false.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addFavorite:
                if (menuListener != null) {
                    menuListener.addFavorite(getAdapterPosition());
                }
                return true;

            case R.id.removeFavorite:
                if (menuListener != null) {
                    menuListener.removeFavorite(getAdapterPosition());
                }
                return true;

            case R.id.edit:
                if (menuListener != null) {
                    menuListener.edit(getAdapterPosition());
                }
                return true;

            case R.id.remove:
                if (menuListener != null) {
                    menuListener.remove(getAdapterPosition());
                }
                return true;
            case R.id.report:
                if (menuListener != null) {
                    menuListener.report(getAdapterPosition());
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a fresh menu on each overflow tap from the item captured by bind. Exactly one of
     * add/remove favorite is visible, chosen by item.favorite, and report appears only when
     * item.canReport() is true.
     */
    private void showPopupMenu(ProductItem item, View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.find_product_popupmenu);

        popup.getMenu().findItem(R.id.removeFavorite).setVisible(item.favorite);
        popup.getMenu().findItem(R.id.addFavorite).setVisible(!item.favorite);
        popup.getMenu().findItem(R.id.report).setVisible(item.canReport());
        popup.setOnMenuItemClickListener(this::handleMenuItem);
        popup.show();
    }

    /**
     * Must run before bind, which uses every view looked up here. Only mainLayout gets the row
     * click listener; the overflow button is wired per item in bind.
     */
    private void bindViews(View itemView) {
        proteinBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_protein);
        fatBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_fat);
        carbsBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_carbs);
        kcalBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_kCal);
        dishIcon = itemView.findViewById(R.id.global_dialog_add_product_listitem_imageView_isDish);
        favoriteIcon = itemView.findViewById(R.id.ivFavorite);
        dateView = itemView.findViewById(R.id.global_dialog_add_product_listitem_textview_productDate);
        mainLayout = itemView.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main);
        productName = itemView.findViewById(R.id.global_dialog_add_product_listitem_textview_productName);
        dishProductsView = itemView.findViewById(R.id.tvDishProducts);

        mainLayout.setOnClickListener(this);

        // The font is loaded once per holder and shared by all four bars.
        Typeface typefaceRobotoLight = FontLoader.loadTypeface(itemView.getContext(), "Roboto-Light.ttf");
        proteinBar.setTypeface(typefaceRobotoLight);
        fatBar.setTypeface(typefaceRobotoLight);
        carbsBar.setTypeface(typefaceRobotoLight);
        kcalBar.setTypeface(typefaceRobotoLight);

        // When the preference is off, no fill color is set here, so the bars keep whatever color
        // they already have.
        if (showAllPfcColored) {
            proteinBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_protein_bar));
            fatBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_fat_bar));
            carbsBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
            kcalBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
        }

    }

    /**
     * Sets every view on each call, because recycled holders still show the previous item's state.
     * A view that is only made visible in one branch would otherwise keep stale visibility.
     */
    public void bind(ProductItem item) {
        productName.setText(item.name);

        tvBrand.setText(item.getBrand());
        tvBrand.setVisibility(item.hasBrand() ? View.VISIBLE : View.GONE);

        // item.date is in seconds and is multiplied by 1000 to give milliseconds, so 5 becomes
        // 5000. The long literal makes the multiplication long, avoiding int overflow for large
        // second counts. Zero or negative dates hide the view, and shown dates get a trailing
        // comma.
        if (item.date > 0) {
            dateView.setText(String.format("%s,", DateTimeUtils.formatShortDate(item.date * 1000L)));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (item.isDish()) {
            dishIcon.setVisibility(View.VISIBLE);
        } else {
            dishIcon.setVisibility(View.GONE);
        }

        mainLayout.setBackgroundResource(item.isSelected()
                ? R.drawable.selector_from_200_orange_to_transparent
                : R.drawable.selector_transparent_orange_200_fade);

        // The text is filled even when the view stays hidden. It appears only for dishes while the
        // showDishProducts preference is on.
        dishProductsView.setText(String.format(dishProductsView.getContext().getString(R.string.productListItem_dishProducts), item.dishProducts));
        dishProductsView.setVisibility(item.isDish() && showDishProducts ? View.VISIBLE : View.GONE);

        // The three macro bars all get the same fixed 100.0 second argument, while kcalBar takes
        // the raw value through setFrom.
        proteinBar.setValuesFlags(item.protein, 100.0, true, true);
        fatBar.setValuesFlags(item.fat, 100.0, true, true);
        carbsBar.setValuesFlags(item.carbs, 100.0, true, true);
        kcalBar.setFrom(item.kcal);

        favoriteIcon.setVisibility(item.favorite ? View.VISIBLE : View.GONE);

        // A new listener replaces the old one on each bind, so the popup always uses the item most
        // recently bound to this holder.
        overFlow.setOnClickListener(v -> showPopupMenu(item, v));
    }

    /**
     * Row taps pass the tapped view and the current adapter position; with no listener set, the
     * tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemSelected(v, getAdapterPosition());
        }
    }


}
