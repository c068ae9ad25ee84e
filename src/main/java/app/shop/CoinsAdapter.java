/*
 * Gives a ListView one row for each CoinModel, showing the pack's name and cost text. A row layout
 * is inflated only when the ListView has no recycled view to pass in. Item ids are just positions.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.coin.CoinModel;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * ListView rows of the coin packs on sale: the pack's name and its price text.
 */
public class CoinsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CoinModel> items;

    public CoinsAdapter(Context context, ArrayList<CoinModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An id is the row's position, so the same pack gets a different id once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both texts are set on every call, so it never
        // shows the previous item's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.buy_coins_activity_listitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.buy_coins_activity_listitem_textview_name)).setText(items.get(position).getName());
        ((TextView) convertView.findViewById(R.id.buy_coins_activity_listitem_textview_cost)).setText(items.get(position).getCost());
        return convertView;
    }
}
