package app.ui.pfc2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.FontLoader;
import app.common2.RateFormatter;
import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * Shows the PFC measures, one row each: name, values and the favorite, edit and delete buttons.
 * Every element of the raw list must be a PfcListItem. A button tap is reported with the button
 * and the row position; the activity tells the buttons apart by their ids.
 */
public class PfcListAdapter extends RecyclerView.Adapter<PfcListAdapter.PfcHolder> {

    private ArrayList items;
    private OnItemSelectedListener listener;

    public PfcListAdapter(ArrayList items, OnItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so any change to it must be followed by a notify call.
        return items.size();
    }

    @Override
    public PfcHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pfc_list_item, parent, false);
        return new PfcHolder(rootView);
    }

    @Override
    public void onBindViewHolder(PfcHolder holder, int position) {
        holder.bind((PfcListItem) items.get(position));
    }

    class PfcHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textName;
        private TextView textValues;
        private ImageButton buttonFavorite;

        PfcHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.tvName);
            textValues = (TextView) itemView.findViewById(R.id.tvValues);
            buttonFavorite = (ImageButton) itemView.findViewById(R.id.ibFavorite);

            textName.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Medium.ttf"));
            textValues.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Regular.ttf"));

            buttonFavorite.setOnClickListener(this);
            itemView.findViewById(R.id.ibEdit).setOnClickListener(this);
            itemView.findViewById(R.id.ibDelete).setOnClickListener(this);
        }

        void bind(PfcListItem item) {
            textName.setText(item.name);
            textValues.setText(itemView.getResources().getString(R.string.activity_pfc_list_item_values,
                    RateFormatter.format(item.protein), RateFormatter.format(item.fat),
                    RateFormatter.format(item.carbs), RateFormatter.format(item.kCal)));
            // The default measure shows a filled star, every other one an empty star.
            buttonFavorite.setImageResource(item.highlighted ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it follows removals made since bind.
            if (listener != null) listener.onItemSelected(view, getAdapterPosition());
        }
    }
}
