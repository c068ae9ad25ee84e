/*
 * Shows one water alarm in a list row and passes every tap to callbacks given at construction,
 * always with the item bound last. The constructor wires the listeners and day labels once. bind
 * swaps in the current item and refreshes the time, switch, day toggles and summary. It folds the
 * day row back when the holder is reused for a different item. Day toggles report Calendar
 * week-day numbers 1 to 7.
 */
package sf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.alarms.AlarmItem;

import bridetec.main.realmDb.user.models.UserAlarmsModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One water alarm row: the time (tap to change it), an on/off switch, a remove button and the
 * week days. Tapping the days line opens or closes the row of seven day toggles; "every day"
 * in that row is reported as week day 0.
 */
public class WaterAlarmViewHolder extends RecyclerView.ViewHolder {

    /**
     * Toggle views in Calendar.DAY_OF_WEEK order, Sunday first.
     */
    private static final int[] DAY_VIEWS = {R.id.tvDay1, R.id.tvDay2, R.id.tvDay3, R.id.tvDay4,
            R.id.tvDay5, R.id.tvDay6, R.id.tvDay7};

    private final TextView tvTime;
    private final TextView tvDays;
    private final SwitchCompat swActive;
    private final ImageView ivExpand;
    private final View llWeekDays;

    private final Function2<AlarmItem, Integer, Unit> onAlarmWeekDayClick;
    private final Function2<AlarmItem, Boolean, Unit> onAlarmStatusChange;
    /**
     * Only bind sets this. The click lambdas read it at tap time, so a tap before the first bind
     * passes null.
     */
    private AlarmItem item;

    public WaterAlarmViewHolder(View itemView,
                                Function2<AlarmItem, Integer, Unit> onAlarmWeekDayClick,
                                Function2<AlarmItem, Boolean, Unit> onAlarmStatusChange,
                                Function1<AlarmItem, Unit> onRemoveClick,
                                Function1<AlarmItem, Unit> onExpandClick,
                                Function1<AlarmItem, Unit> onEditTimeClick) {
        super(itemView);
        this.onAlarmWeekDayClick = onAlarmWeekDayClick;
        this.onAlarmStatusChange = onAlarmStatusChange;

        tvTime = itemView.findViewById(R.id.tvTime);
        tvDays = itemView.findViewById(R.id.tvDays);
        swActive = itemView.findViewById(R.id.swActive);
        ivExpand = itemView.findViewById(R.id.ivExpand);
        llWeekDays = itemView.findViewById(R.id.llWeekDays);

        tvTime.setOnClickListener(v -> onEditTimeClick.invoke(item));
        itemView.findViewById(R.id.ibRemove).setOnClickListener(v -> onRemoveClick.invoke(item));
        View.OnClickListener expand = v -> {
            // Visibility is flipped first, so the rotation below reads the new state: open gives
            // 180 degrees, closed gives 0.
            llWeekDays.setVisibility(llWeekDays.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ivExpand.setRotation(llWeekDays.getVisibility() == View.VISIBLE ? 180 : 0);
            onExpandClick.invoke(item);
        };
        tvDays.setOnClickListener(expand);
        ivExpand.setOnClickListener(expand);
        // Week day 0 lies outside Calendar's range of 1 to 7, so the callback can tell the
        // every-day toggle from a single day.
        itemView.findViewById(R.id.tvDaily).setOnClickListener(v -> onAlarmWeekDayClick.invoke(item, 0));

        // getShortWeekdays returns an array indexed by Calendar day numbers with index 0 unused,
        // so names[weekDay] needs no shift.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < DAY_VIEWS.length; i++) {
            // Calendar.SUNDAY is 1, so i from 0 to 6 gives week days 1 (Sunday) to 7 (Saturday).
            final int weekDay = Calendar.SUNDAY + i;
            TextView day = itemView.findViewById(DAY_VIEWS[i]);
            day.setText(names[weekDay]);
            day.setOnClickListener(v -> onAlarmWeekDayClick.invoke(item, weekDay));
        }
    }

    public void bind(AlarmItem item) {
        // Compares by identity. Rebinding the same item keeps the day row as the user left it,
        // while a recycled holder showing a new item starts folded.
        if (item != this.item) {
            llWeekDays.setVisibility(View.GONE);
            ivExpand.setRotation(0);
        }
        this.item = item;
        UserAlarmsModel alarm = item.getAlarm();
        int seconds = alarm.getDailyHourMinuteSeconds();
        // Splits seconds since midnight into hours and minutes. For example, 27000 gives
        // 27000/3600 = 7 and 27000/60 % 60 = 30, shown as 07:30.
        tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 3600, seconds / 60 % 60));

        // The listener is removed while the stored state is shown, so binding reports no change.
        swActive.setOnCheckedChangeListener(null);
        swActive.setChecked(alarm.isActive());
        // Reads this.item when toggled, like the other listeners, rather than the bind parameter.
        swActive.setOnCheckedChangeListener((button, checked) -> onAlarmStatusChange.invoke(this.item, checked));

        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < DAY_VIEWS.length; i++) {
            boolean on = alarm.getWeekDays().contains(Calendar.SUNDAY + i);
            itemView.findViewById(DAY_VIEWS[i]).setSelected(on);
            // Selected days are drawn fully opaque and the others at 40% alpha. Only selected days
            // join the summary, comma-separated in Sunday-first order.
            itemView.findViewById(DAY_VIEWS[i]).setAlpha(on ? 1f : 0.4f);
            if (on) {
                days.append(days.length() > 0 ? ", " : "").append(names[Calendar.SUNDAY + i]);
            }
        }
        // For a daily alarm, the fixed daily string replaces the day list, while the toggles above
        // still reflect getWeekDays.
        tvDays.setText(alarm.isDaily() ? itemView.getContext().getString(R.string.activity_alarms_item_daily) : days.toString());
    }
}
