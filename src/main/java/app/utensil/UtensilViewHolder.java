/*
 * Shows one utensil row and turns its clicks into listener calls. The constructor finds the views,
 * sets their font and wires clicks on the image and the overflow icon. It also builds the overflow
 * popup menu once, so later binds reuse it and only refresh the image and text. A tap on the image
 * goes to the item listener. A chosen popup entry goes to the range listener with the row position
 * and the menu item id.
 */
package app.utensil;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.FontLoader;
import app.dish2.Utensil;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

import java.io.File;

public class UtensilViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private ImageView imageUtensil;
    private ImageView buttonOverflow;

    private TextView textName;
    private TextView textWeight;

    private OnRangeChangedListener menuListener;
    private OnItemSelectedListener clickListener;

    private PopupMenu popupMenu;

    public UtensilViewHolder(View itemView, OnRangeChangedListener menuListener, OnItemSelectedListener clickListener) {
        super(itemView);

        this.menuListener = menuListener;
        this.clickListener = clickListener;

        imageUtensil = (ImageView) itemView.findViewById(R.id.ivUtensil);
        buttonOverflow = (ImageView) itemView.findViewById(R.id.ivOverFlow);

        textName = (TextView) itemView.findViewById(R.id.tvName);
        textWeight = (TextView) itemView.findViewById(R.id.tvWeight);

        textName.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Medium.ttf"));
        textWeight.setTypeface(FontLoader.getTypeface(itemView.getContext(), "Roboto-Medium.ttf"));

        buttonOverflow.setOnClickListener(this);
        imageUtensil.setOnClickListener(this);

        popupMenu = new PopupMenu(itemView.getContext(), buttonOverflow);
        popupMenu.inflate(R.menu.utensil_fragment_listitem_actions);
        popupMenu.setOnMenuItemClickListener(this);
    }

    public void bind(Utensil utensil) {
        // centerCrop needs a target size, which resizeDimen sets first from the two dimension
        // resources.
        Picasso.get().load(new File(utensil.getImgPath()))
                .resizeDimen(R.dimen.fragment_utensil_item_img_width,
                        R.dimen.fragment_utensil_item_img_height).centerCrop().into(imageUtensil);
        textName.setText(utensil.getName());
        // The weight is passed as a String, so the format resource must take a string placeholder
        // such as %s.
        textWeight.setText(
                String.format(
                        itemView.getResources().getString(R.string.fragment_utensil_item_weight),
                        String.valueOf(utensil.getWeight())
                )
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOverFlow:
                popupMenu.show();
                break;
            case R.id.ivUtensil: {
                // getAdapterPosition is read at click time, so it follows moves; it can be
                // RecyclerView.NO_POSITION while the row is being removed.
                if (clickListener != null) clickListener.onItemSelected(view, getAdapterPosition());
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true only when a listener took the item; otherwise false leaves the click
        // unhandled.
        if (menuListener != null) {
            menuListener.onRangeChanged(getAdapterPosition(), menuItem.getItemId());
            return true;
        }
        return false;
    }

}
