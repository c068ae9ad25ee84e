package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Row holder that binds its annotated views before the subclass constructor goes on, and reads
 * strings through the row's context.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public String getString(int resId) {
        return itemView.getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return itemView.getContext().getString(resId, formatArgs);
    }

    public String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
