/*
 * Shows ListDialogItem rows in a RecyclerView, each with its text, an optional check mark and an
 * optional divider. The caller fills the list through setItems and learns of taps through the row
 * position handed to onItemClick. The two flags set at construction apply to every row.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BottomSheetListItemBinding
import items.ListDialogItem

/**
 * Rows of ListDialog. A tap hands the row's position to onItemClick.
 */
class ListDialogAdapter(
    private val onItemClick: (position: Int) -> Unit,
    private val showItemDivider: Boolean,
    private val showSelectedItemStatus: Boolean,
) : RecyclerView.Adapter<ListDialogAdapter.ViewHolder>() {

    private val items = ArrayList<ListDialogItem>()

    /**
     * Keeps its own list, so later changes to the caller's list show only after the next call;
     * every row is then redrawn.
     */
    fun setItems(list: List<ListDialogItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(BottomSheetListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.value
        // INVISIBLE keeps the mark's space, so row text does not shift between selected and
        // unselected rows.
        holder.binding.checkStatus.visibility =
            if (showSelectedItemStatus && item.isSelected) View.VISIBLE else View.INVISIBLE
        // The last row has no divider under it.
        holder.binding.divider.visibility =
            if (showItemDivider && position < items.size - 1) View.VISIBLE else View.GONE
        // The position is read at tap time, not bind time, so it stays current if rows move after
        // binding.
        holder.binding.root.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: BottomSheetListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
