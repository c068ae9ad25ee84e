/*
 * Binds a mixed list of find-product rows to view holders chosen by each row's type number.
 * getItemViewType reads the type from the row as a ListItem. onCreateViewHolder maps that number
 * to a layout and holder class, and onBindViewHolder hands the row to the holders that show data.
 * Holders get the shared click and menu listeners when they are created and report clicks by
 * adapter position, so the listener must look the row up in this same list.
 */
package products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.util.ArrayList;

import app.model.food.ListItem;
import app.products.MenuActionListener;
import app.products.ProductItem;
import app.recycler.BaseViewHolder;
import app.ui.listeners.OnItemSelectedListener;
import list.item.HelpTextItem;
import list.item.LabelItem;
import list.item.TitleItem;

import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.LoadErrorVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.LoadMoreVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.NeedUpdateAppVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.ProductBackendVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.ProductLocalVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.ProductNotFoundBackendVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.ProductNotFoundMoreBackendVH;
import bridetec.ui.screens.food.findProduct.recyclerView.viewHolders.SearchGuideVH;

/**
 * The find-product list. The view type is the row's ListItem type: 0 local product, 1 server
 * product, 2/3/6 nothing found (create a product or dish), 4 load more, 5 loading, 7 load error,
 * 8/9 barcode results (also match the barcode), 10 search guide, 11 the app needs an update.
 * Clicks go to the item listener by adapter position, popup actions to the menu listener.
 */
public class ProductsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Raw list that setItems replaces as a whole. Every entry has to be a ListItem, or
     * getItemViewType throws ClassCastException.
     */
    private ArrayList items = new ArrayList();
    private final MenuActionListener menuListener;
    private final OnItemSelectedListener clickListener;
    /**
     * Handed only to server product holders (type 1). Local product holders get no such flag.
     */
    private final boolean showMenu;

    public ProductsAdapter(MenuActionListener menuListener, OnItemSelectedListener clickListener) {
        // By default the menu is shown.
        this(menuListener, clickListener, true);
    }

    /**
     * showMenu false hides the popup menu of server product rows.
     */
    public ProductsAdapter(MenuActionListener menuListener, OnItemSelectedListener clickListener, boolean showMenu) {
        this.menuListener = menuListener;
        this.clickListener = clickListener;
        this.showMenu = showMenu;
    }

    /**
     * The list is kept, not copied: the presenter changes it and then notifies the adapter.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        // Refreshes everything, because the adapter cannot tell which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) items.get(position)).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 2 and 3 share one holder, and 6 uses another on the same create-product layout; 8
        // and 9 share the barcode holder. Type 5 and any number not listed fall to the default, a
        // plain loading row with no listeners.
        switch (viewType) {
            case 0:
                return new ProductLocalVH(inflater.inflate(R.layout.activity_find_product_item_product, parent, false), clickListener, menuListener);
            case 1:
                return new ProductBackendVH(inflater.inflate(R.layout.activity_find_product_item_product, parent, false), clickListener, menuListener, showMenu);
            case 2:
            case 3:
                return new ProductNotFoundBackendVH(inflater.inflate(R.layout.activity_find_product_item_create_product, parent, false), clickListener);
            case 6:
                return new ProductNotFoundMoreBackendVH(inflater.inflate(R.layout.activity_find_product_item_create_product, parent, false), clickListener);
            case 4:
                return new LoadMoreVH(inflater.inflate(R.layout.activity_find_product_item_load_more, parent, false), clickListener);
            case 7:
                // Gets no click listener, so the error row only shows text.
                return new LoadErrorVH(inflater.inflate(R.layout.activity_find_product_item_load_error, parent, false));
            case 8:
            case 9:
                return new BarCodeVH(inflater.inflate(R.layout.activity_find_product_item_barcode, parent, false), clickListener);
            case 10:
                return new SearchGuideVH(inflater.inflate(R.layout.activity_find_product_item_search_guide, parent, false), clickListener);
            case 11:
                return new NeedUpdateAppVH(inflater.inflate(R.layout.activity_find_product_item_need_update, parent, false), clickListener);
            default:
                return new BaseViewHolder(inflater.inflate(R.layout.activity_find_product_item_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object item = items.get(position);
        // Holders are matched by class, not by view type, so types 2 and 3 both reach the
        // ProductNotFoundBackendVH branch. That branch also needs the row to be a HelpTextItem,
        // and binds nothing otherwise. LoadMoreVH, BarCodeVH, SearchGuideVH, NeedUpdateAppVH and
        // the loading holder are never bound here; what they show comes from their layout and
        // constructor.
        if (holder instanceof ProductLocalVH) {
            ((ProductLocalVH) holder).bind((ProductItem) item);
        } else if (holder instanceof ProductBackendVH) {
            ((ProductBackendVH) holder).bind((ProductItem) item);
        } else if (holder instanceof ProductNotFoundBackendVH && item instanceof HelpTextItem) {
            ((ProductNotFoundBackendVH) holder).bind((HelpTextItem) item);
        } else if (holder instanceof ProductNotFoundMoreBackendVH) {
            ((ProductNotFoundMoreBackendVH) holder).bind((LabelItem) item);
        } else if (holder instanceof LoadErrorVH) {
            ((LoadErrorVH) holder).bind((TitleItem) item);
        }
    }

    /**
     * Barcode result row: match the code to a product, or create a product or dish with it.
     */
    static class BarCodeVH extends BaseViewHolder {
        BarCodeVH(View itemView, OnItemSelectedListener clickListener) {
            super(itemView);
            // All three buttons share this listener, and the receiver tells them apart by the view
            // passed in. The position is read at click time, so it follows the row after moves. It
            // can be RecyclerView.NO_POSITION while the row is being removed.
            View.OnClickListener listener = v -> clickListener.onItemSelected(v, getAdapterPosition());
            itemView.findViewById(R.id.btnMatchBarCode).setOnClickListener(listener);
            itemView.findViewById(R.id.btnAddProduct).setOnClickListener(listener);
            itemView.findViewById(R.id.btnAddDish).setOnClickListener(listener);
        }
    }
}
