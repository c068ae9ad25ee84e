package app.ui.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a RecyclerView be dragged up and down after a long press and reports each
 * move to the listener, which reorders its list. Rows cannot be swiped away.
 */
public class TouchHelperCallback extends ItemTouchHelper.Callback {

    private final TouchCallbackListener listener;

    public interface TouchCallbackListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public TouchHelperCallback(TouchCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
