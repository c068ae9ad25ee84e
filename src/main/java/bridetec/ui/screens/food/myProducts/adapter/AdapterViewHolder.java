/*
 * Renders one product row in the my-products list and turns its clicks into callbacks that carry
 * the row's position. initViews finds the row's views, styles the four nutrient bars and hooks the
 * overflow button to a popup menu. bindProduct fills the row and records the product's favourite
 * flag, which the popup later reads to choose between the add and remove favourite actions. Menu
 * choices and whole-row clicks go to the ActionListener with the holder's current adapter
 * position, so the listener must look that position up in its own list.
 */
package bridetec.ui.screens.food.myProducts.adapter;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.common2.FontLoader;

import butterknife.OnClick;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

import app.products.ProductItem;

import bridetec.ui.myViews.FoodBar;

public class AdapterViewHolder extends BaseViewHolder {

    private TextView info;
    private TextView productName;
    private TextView brand;
    private TextView dishProducts;
    private ImageView syncIcon;
    private FoodBar proteinBar;
    private FoodBar fatBar;
    private FoodBar carbsBar;
    private FoodBar kcalBar;
    private ActionListener listener;
    /**
     * Compared with 4 in showPopupMenu to decide which actions the menu offers.
     */
    private int mode;
    /**
     * Set on each bindProduct call, so a recycled holder's popup reflects the product it now
     * shows.
     */
    private boolean favorite = false;
    /**
     * Fixed at construction; together with a non-empty backend id it decides whether the sync icon
     * shows.
     */
    private boolean syncEnabled;

    AdapterViewHolder(View itemView, ActionListener listener, int mode, boolean syncEnabled) {
        super(itemView);
        // Views are found before listener and mode are stored; the overflow handler reads those
        // fields only when clicked, so this order is harmless.
        initViews(itemView);
        this.listener = listener;
        this.mode = mode;
        this.syncEnabled = syncEnabled;
    }

    /**
     * Returns true only for the four handled ids, which tells the popup the click was consumed;
     * any other id returns false. The listener is null-checked on each click, so a holder built
     * without one ignores the choice.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit: {
                if (listener != null) listener.edit(getAdapterPosition());
                return true;
            }
            case R.id.remove: {
                if (listener != null) listener.remove(getAdapterPosition());
                return true;
            }
            case R.id.addFavorite: {
                if (listener != null) listener.addFavorite(getAdapterPosition());
                return true;
            }
            case R.id.removeFavorite: {
                if (listener != null) listener.removeFavorite(getAdapterPosition());
                return true;
            }
        }
        return false;
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.my_products_popupmenu);

        // In mode 4, edit, remove and addFavorite are hidden, leaving removeFavorite. In any other
        // mode edit is hidden too, and exactly one favourite action shows: a favourite product
        // offers removeFavorite, any other offers addFavorite.
        if (mode == 4) {
            popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
            popupMenu.getMenu().findItem(R.id.remove).setVisible(false);
            popupMenu.getMenu().findItem(R.id.addFavorite).setVisible(false);
        } else {
            popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
            popupMenu.getMenu().findItem(R.id.removeFavorite).setVisible(favorite);
            popupMenu.getMenu().findItem(R.id.addFavorite).setVisible(!favorite);
        }

        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(item));
        popupMenu.show();
    }

    private void initViews(View itemView) {
        info = itemView.findViewById(R.id.tvInfo);
        productName = itemView.findViewById(R.id.global_dialog_add_product_listitem_textview_productName);
        brand = itemView.findViewById(R.id.tvBrand);
        dishProducts= itemView.findViewById(R.id.tvDishProducts);
        syncIcon = itemView.findViewById(R.id.ivSync);
        proteinBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_protein);
        fatBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_fat);
        carbsBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_carbs);
        kcalBar = itemView.findViewById(R.id.global_dialog_add_product_listitem_kCal);
        // One light typeface is shared by all four bars.
        Typeface light = FontLoader.getTypeface(itemView.getContext(), "Roboto-Light.ttf");
        proteinBar.setTypeface(light);
        fatBar.setTypeface(light);
        carbsBar.setTypeface(light);
        kcalBar.setTypeface(light);

        // The preference defaults to true; when it is false the bars keep whatever fill colour
        // they set themselves.
        if (AppPreferences.getBooleanWithDefault(itemView.getContext(), "showAllPfcColored", true)) {
            proteinBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_protein_bar));
            fatBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_fat_bar));
            carbsBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
            kcalBar.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
        }

        itemView.findViewById(R.id.overFlow).setOnClickListener(v -> showPopupMenu(v));
    }

    /**
     * Must run on every bind: it is the only place favorite is updated, and it resets every view
     * it touches, so nothing from a previous product stays on a recycled row.
     */
    public void bindProduct(ProductItem product, boolean showDishProducts) {
        this.favorite = product.favorite;

        productName.setText(product.name);
        brand.setText(product.getBrand());
        brand.setVisibility(product.hasBrand() ? View.VISIBLE : View.GONE);
        // product.date is in seconds and is multiplied by 1000 for the formatter; a date of 0 or
        // less leaves the prefix empty, so only the string resource shows.
        String dateStr = product.date > 0 ? DateTimeUtils.formatShortDate(product.date * 1000L) + ", " : "";
        info.setText(String.format("%s%s", dateStr, getString(R.string.global_dialog_add_product_listitem_textview_productForOneHundredGramm)));
        dishProducts.setText(String.format(dishProducts.getContext().getString(R.string.productListItem_dishProducts), product.dishProducts));
        dishProducts.setVisibility(showDishProducts ? View.VISIBLE : View.GONE);

        proteinBar.setValuesFlags(product.protein, 100, true, true);
        fatBar.setValuesFlags(product.fat, 100, true, true);
        carbsBar.setValuesFlags(product.carbs, 100, true, true);
        kcalBar.setFrom(product.kcal);

        // The null check comes first so isEmpty is never called on null; the icon shows only when
        // sync is enabled and the backend id is non-empty.
        syncIcon.setVisibility(product.getBackendId() == null || product.getBackendId().isEmpty() || !syncEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Tied to the whole-row click by the matching binding class; it reuses the edit callback.
     */
    @OnClick
    void onItemCLick() {
        if (listener != null) listener.edit(getAdapterPosition());
    }


    public interface ActionListener {
        void edit(int position);

        void removeFavorite(int position);

        void remove(int position);

        void addFavorite(int position);
    }

}
