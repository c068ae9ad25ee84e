package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;

import butterknife.OnClick;

import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

/**
 * ViewHolder кнопки "Еще продукты".
 */
public class LoadMoreVH extends BaseViewHolder {

    private OnItemSelectedListener listener;

    /**
     * Конструктор.
     *
     * @param itemView         View элемента списка.
     * @param onItemClickListener Обработчик выбора элемента списка.
     */
    public LoadMoreVH(View itemView, OnItemSelectedListener onItemClickListener) {
        super(itemView);
        listener = onItemClickListener;
    }

    /**
     * Реакция на клик по кнопке "еще продукты".
     *
     * @param view View
     */
    @OnClick(R.id.btnLoad)
    void onLoadClick(View view) {
        // With no listener the button does nothing. The position is read at click time, so it
        // follows later list changes.
        if (listener != null)
            listener.onItemSelected(view, getAdapterPosition());
    }
}
