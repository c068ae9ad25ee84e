/*
 * Shows a section title in the list, taken from a ValueItem's value.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import app.items.ValueItem;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

public class TitleHolder extends BaseViewHolder {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public TitleHolder(View itemView) {
        super(itemView);
    }

    public void bindTitle(ValueItem valueItem) {
        tvTitle.setText(valueItem.getValue());
    }

}
