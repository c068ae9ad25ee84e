/*
 * Shows a vertical list of items through MyProductsAdapter. setData copies the items and stores
 * the type, item listener and scroll listener. updateAdapter builds a new adapter only when both a
 * context and the RecyclerView exist. Because setData, onAttach and onCreateView each call it,
 * whichever of them comes last with both present fills the list.
 */
package app.ui.myproducts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.training.events.ExerciseActionListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.screens.food.myProducts.adapter.MyProductsAdapter;

public class MyProductFragment extends Fragment {

    /**
     * The fragment keeps its own list, so later adds or removes on the caller's list do not reach
     * the adapter until setData runs again.
     */
    private ArrayList items = new ArrayList();
    private int type;
    private ExerciseActionListener listener;
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView recyclerView;
    private MyProductsAdapter adapter;

    private void updateAdapter(Context context) {
        // On first attach the RecyclerView is still null, so this does nothing until onCreateView
        // builds it.
        if (context != null && recyclerView != null) {
            adapter = new MyProductsAdapter(context, items, type, listener);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (scrollListener != null) {
                // Removing before adding keeps a repeated call from registering the same listener
                // twice.
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    public void setData(ArrayList items, int type, ExerciseActionListener itemClickListener, RecyclerView.OnScrollListener scrollListener) {
        this.items.clear();
        // A null argument throws NullPointerException here, after the old items are already
        // cleared.
        this.items.addAll(items);
        this.type = type;
        listener = itemClickListener;
        this.scrollListener = scrollListener;
        updateAdapter(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        updateAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_product, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Fills the list from data set by an earlier setData call, made before the view existed.
        updateAdapter(getContext());
        return view;
    }
}
