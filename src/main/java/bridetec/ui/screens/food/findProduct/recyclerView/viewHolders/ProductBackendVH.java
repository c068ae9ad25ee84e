/*
 * Shows one server product in the search list: name, brand, verified and favorite marks, and
 * nutrition bars. Row taps go to the item-selected listener, and overflow-menu actions go to the
 * menu listener, both with the row's adapter position at the moment of the tap. The constructor
 * reads a preference and sets up the views once. bind then refreshes the per-item content each
 * time the row is reused.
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
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import app.products.MenuActionListener;
import app.products.ProductItem;

import bridetec.ui.myViews.FoodBar;

public class ProductBackendVH extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.ivGlobal)
    ImageView ivGlobal;
    @BindView(R.id.ivVerified)
    ImageView ivVerified;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.overFlow)
    ImageView overFlow;
    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;
    /**
     * These views are looked up by hand in initViews, unlike the annotated fields above.
     */
    private TextView tvName;
    private LinearLayout mainLayout;
    private FoodBar proteinBar;
    private FoodBar fatBar;
    private FoodBar carbsBar;
    private FoodBar kcalBar;
    private OnItemSelectedListener listener;
    /**
     * Read from preferences once per holder (default true); changing the preference affects only
     * holders created afterwards.
     */
    private boolean showColoredPfc;
    private MenuActionListener menuListener;

    public ProductBackendVH(View itemView, OnItemSelectedListener listener, MenuActionListener menuListener, boolean favorites) {
        super(itemView);
        this.listener = listener;
        this.menuListener = menuListener;
        // Must be read before initViews, which decides from it whether to set the bar colors.
        showColoredPfc = AppPreferences.getBooleanWithDefault(itemView.getContext(), "showAllPfcColored", true);

        initViews(itemView, favorites);
    }

    /**
     * Обработчик нажатия на элемент меню
     *
     * @param item объект элемента меню
     * @return true, если обработчик обработал нажатие на элемент, false иначе.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        // Each of the four known items reports true even when menuListener is null, so the menu
        // treats the click as handled. Other ids report false.
        switch (item.getItemId()) {
            case R.id.addToMyProductList:
                if (menuListener != null)
                    menuListener.addToMyProductList(getAdapterPosition());
                return true;
            case R.id.addFavorite:
                if (menuListener != null)
                    menuListener.addFavorite(getAdapterPosition());
                return true;
            case R.id.removeFavorite:
                if (menuListener != null)
                    menuListener.removeFavorite(getAdapterPosition());
                return true;
            case R.id.edit:
                if (menuListener != null)
                    menuListener.edit(getAdapterPosition());
                return true;
            default:
                return false;
        }
    }

    /**
     * Show popup for selected product.
     *
     * @param productItem product
     * @param view        view which call popup
     */
    private void showPopupMenu(final ProductItem productItem, View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.find_product_popupmenu);

        // A favorite shows only "remove favorite" and "edit". Any other product shows "add to my
        // list", "add favorite" and "edit".
        popupMenu.getMenu().findItem(R.id.addToMyProductList).setVisible(!productItem.favorite);
        popupMenu.getMenu().findItem(R.id.removeFavorite).setVisible(productItem.favorite);
        popupMenu.getMenu().findItem(R.id.addFavorite).setVisible(!productItem.favorite);
        popupMenu.getMenu().findItem(R.id.edit).setVisible(true);

        // "remove" and "report" in the shared menu resource are always hidden on this list.
        popupMenu.getMenu().findItem(R.id.remove).setVisible(false);
        popupMenu.getMenu().findItem(R.id.report).setVisible(false);

        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        popupMenu.show();
    }

    /**
     * showOptionMenu receives the constructor's favorites flag and only controls the overflow
     * button's visibility.
     */
    private void initViews(View view, boolean showOptionMenu) {
        proteinBar = view.findViewById(R.id.global_dialog_add_product_listitem_protein);
        fatBar = view.findViewById(R.id.global_dialog_add_product_listitem_fat);
        carbsBar = view.findViewById(R.id.global_dialog_add_product_listitem_carbs);
        kcalBar = view.findViewById(R.id.global_dialog_add_product_listitem_kCal);
        ImageView ivIsDish = view.findViewById(R.id.global_dialog_add_product_listitem_imageView_isDish);
        ImageView favoriteView = view.findViewById(R.id.ivFavorite);
        TextView tvDate = view.findViewById(R.id.global_dialog_add_product_listitem_textview_productDate);
        TextView tvDishProducts = view.findViewById(R.id.tvDishProducts);
        mainLayout = view.findViewById(R.id.global_dialog_add_product_listitem_linearlayout_main);
        tvName = view.findViewById(R.id.global_dialog_add_product_listitem_textview_productName);

        // These parts of the shared row layout are hidden for server products; ivFavorite is
        // hidden here too, but bind sets it again from each item.
        ivIsDish.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
        tvDishProducts.setVisibility(View.GONE);

        // The whole main layout takes the row tap, and onClick below turns it into an item
        // selection.
        mainLayout.setOnClickListener(this);

        // Every bar gets the Roboto-Light typeface whether or not the colors are set.
        Typeface typeface = FontLoader.getTypeface(view.getContext(), "Roboto-Light.ttf");
        proteinBar.setTypeface(typeface);
        fatBar.setTypeface(typeface);
        carbsBar.setTypeface(typeface);
        kcalBar.setTypeface(typeface);
        // If the preference is off, the bars keep the fill color that the layout gives them.
        if (showColoredPfc) {
            proteinBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_protein_bar));
            fatBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_fat_bar));
            carbsBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
            kcalBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
        }

        overFlow.setVisibility(showOptionMenu ? View.VISIBLE : View.GONE);
    }

    /**
     * Set UI data from item
     *
     * @param item item with data
     */
    public void bind(final ProductItem item) {
        tvName.setText(item.name);
        // The selected state picks the background selector: with the example item.isSelected()
        // true, the row gets the orange-to-transparent drawable.
        mainLayout.setBackgroundResource(item.isSelected() ? R.drawable.selector_from_200_orange_to_transparent : R.drawable.selector_transparent_orange_200_fade);
        // Always visible, since every row of this holder is a server product.
        ivGlobal.setVisibility(View.VISIBLE);
        ivVerified.setVisibility(item.isVerified() ? View.VISIBLE : View.GONE);
        tvBrand.setText(item.getBrand());
        tvBrand.setVisibility(item.hasBrand() ? View.VISIBLE : View.GONE);
        // Protein, fat and carbs are drawn against a 100.0 maximum, while kcal goes through
        // setFrom instead.
        proteinBar.setValuesFlags(item.protein, 100.0, true, true);
        fatBar.setValuesFlags(item.fat, 100.0, true, true);
        carbsBar.setValuesFlags(item.carbs, 100.0, true, true);
        kcalBar.setFrom(item.kcal);
        ivFavorite.setVisibility(item.favorite ? View.VISIBLE : View.GONE);

        // Set again on every bind so that a recycled row opens the popup for its current item, not
        // an earlier one.
        overFlow.setOnClickListener(view -> showPopupMenu(item, view));
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition is read at tap time, so the position stays right after items above
        // the row move.
        if (listener != null)
            listener.onItemSelected(view, getAdapterPosition());
    }
}
