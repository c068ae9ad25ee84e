/*
 * Feeds a list of products into AdapterViewHolder rows and turns each row action into an
 * ExerciseActionListener call. Every holder receives this adapter as its ActionListener, so a menu
 * choice comes back as a position. The adapter looks that position up in items and passes the item
 * on with the mode given at construction, except edit, which passes the item's own type. Two
 * display flags are read once in the constructor and handed to each holder.
 */
package bridetec.ui.screens.food.myProducts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppPreferences;
import app.training.events.ExerciseActionListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import app.products.ProductItem;

import bridetec.ui.Xbb;

public class MyProductsAdapter extends RecyclerView.Adapter implements AdapterViewHolder.ActionListener {

    /**
     * The caller's list is kept by reference, so changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<ProductItem> items;
    private ExerciseActionListener listener;
    private int mode;
    private boolean showDishProducts;
    private boolean syncEnabled;

    public MyProductsAdapter(Context context, ArrayList<ProductItem> items, int mode, ExerciseActionListener listener) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
        // Read once with a default of false, so changing the preference does not affect an
        // existing adapter.
        this.showDishProducts = AppPreferences.getBooleanWithDefault(context, "showDishProducts", false);
        // True when the repository reports a user; like showDishProducts, it stays fixed for the
        // adapter's lifetime.
        this.syncEnabled = Xbb.getInstance().getAppComponent().getUserRepository().hasUser();
    }

    @Override
    public void edit(int position) {
        // Edit passes the item's type instead of mode, unlike the other three callbacks.
        if (listener != null) listener.onEditItem(items.get(position).type, items.get(position));
    }

    @Override
    public void remove(int position) {
        if (listener != null) listener.onDeleteItem(mode, items.get(position));
    }

    @Override
    public void removeFavorite(int position) {
        if (listener != null) listener.onRemoveFavorite(mode, items.get(position));
    }

    @Override
    public void addFavorite(int position) {
        if (listener != null) listener.onAddFavorite(mode, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindHolder(AdapterViewHolder holder, int position) {
        // The dish-products line shows only when the item is a dish and the preference is on; a
        // non-dish never shows it.
        holder.bindProduct(items.get(position), items.get(position).isDish() && showDishProducts);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_products_list_item, parent, false), this, mode, syncEnabled);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdapterViewHolder) holder, position);
    }

}
