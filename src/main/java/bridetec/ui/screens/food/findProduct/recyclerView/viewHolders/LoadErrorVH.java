package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

import list.item.TitleItem;

/**
 * ViewHolder с текстом ошибки загрузки.
 */
public class LoadErrorVH extends BaseViewHolder
{
    /**
     * ivIcon is bound but bind never changes it. Only the description text varies per item.
     */
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    /**
     * Конструктор.
     *
     * @param itemView View элемента списка.
     */
    public LoadErrorVH(View itemView)
    {
        super(itemView);
    }

    /**
     * Вставить текст в текст ошибки.
     *
     * @param titleItem Элемент с текстом ошибки
     */
    public void bind(TitleItem titleItem)
    {
        // The text comes from TitleItem's value, set by the item that reported the error.
        tvDescription.setText(titleItem.getValue());
    }
}
