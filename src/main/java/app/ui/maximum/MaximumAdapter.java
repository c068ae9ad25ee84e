/*
 * RecyclerView adapter that lists weights by repetition count from a map passed to setValues,
 * which also refreshes the whole list. Row i shows the repetition count i+1 and the map's value
 * for key i+1. getItemCount reads the map size, so setValues has to run before the list asks for
 * its item count.
 */
package app.ui.maximum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.FontLoader;

import com.bridetec.lite.R;

import java.util.Map;

public class MaximumAdapter extends RecyclerView.Adapter {
    private Map values;

    class MaximumViewHolder extends RecyclerView.ViewHolder {
        TextView repeatView;
        TextView weightView;

        public MaximumViewHolder(View itemView) {
            super(itemView);
            this.repeatView = (TextView) itemView.findViewById(R.id.tvRepeat);
            this.weightView = (TextView) itemView.findViewById(R.id.tvWeight);
            this.repeatView.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Light.ttf"));
            this.weightView.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Light.ttf"));
        }

        public void bind(int repeat, double weight) {
            this.repeatView.setText(String.valueOf(repeat));
            // The cast truncates instead of rounding, e.g. 82.9 shows as 82.
            this.weightView.setText(String.valueOf((int) weight));
        }
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    public void bindValue(MaximumViewHolder holder, int position) {
        int repeat = position + 1;
        // Keys must be the Integers 1 to size, with Double values: position 0 looks up key 1, and
        // a missing key gives null, which fails when unboxed.
        holder.bind(repeat, ((Double) this.values.get(repeat)).doubleValue());
    }

    @Override
    public MaximumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaximumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_maximum_fragment_item, parent, false));
    }

    public void setValues(Map values) {
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindValue((MaximumViewHolder) holder, i);
    }
}
