/*
 * Shows alarm items in a RecyclerView, choosing each row layout by the item's numeric view type
 * and passing the five user-action callbacks to the water-alarm view holder. The adapter stays
 * empty until setItems supplies a list.
 */
package app.alarms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bridetec.lite.R
import java.util.ArrayList
import sf.WaterAlarmViewHolder

class AlarmsAdapter(private val onAlarmWeekDayClick: (AlarmItem, Int) -> Unit,
                    private val onAlarmStatusChange: (AlarmItem, Boolean) -> Unit,
                    private val onRemoveClick: (AlarmItem) -> Unit,
                    private val onExpandClick: (AlarmItem) -> Unit,
                    private val onEditTimeClick: (AlarmItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<AlarmItem>()

    override fun getItemCount(): Int = items.size

    /**
     * Returns the enum's int value, so onCreateViewHolder must switch on the same numbers, here 6
     * for water.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType.value

    fun setItems(data: ArrayList<AlarmItem>) {
        // The caller's list is kept by reference and the whole view is redrawn, so later edits to
        // that list appear only after another notify call.
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? WaterAlarmViewHolder)?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            AlarmItem.Companion.ViewType.WATER.value -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.activity_alarms_item_water, parent, false)
                return WaterAlarmViewHolder(view, onAlarmWeekDayClick, onAlarmStatusChange, onRemoveClick, onExpandClick, onEditTimeClick)
            }
            else -> {
                throw RuntimeException("Unknown viewType:$viewType")
            }
        }
    }
}
