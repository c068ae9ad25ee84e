/*
 * Renders a list of FileItem objects as rows with an icon and a name. getView inflates a row only
 * when no recycled view is offered, and initViews stores a ViewHolder in the view's tag. Typeface
 * and text scaling are therefore applied once per inflated row, and bindView then sets the text
 * and icon for each position. The list is held by reference, so the caller's later edits show up
 * on the next redraw.
 */
package app.common2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * A raw list whose elements must all be FileItem; any other type makes the casts in bindView
     * throw ClassCastException.
     */
    private ArrayList items; // of FileItem
    private Typeface typeface;
    /**
     * Read once in the constructor from AppUtils.getFontScale; a later change of scale needs a new
     * adapter.
     */
    private float textScale;

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    public FileListAdapter(Context context, ArrayList items, Typeface typeface) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        this.typeface = typeface;
        this.items = items;
        this.textScale = AppUtils.getFontScale(context);
    }

    private void bindView(ViewHolder holder, int position) {
        holder.nameView.setText(((FileItem) items.get(position)).getDisplayName());

        // Icon priority is up-link, then backup, then folder with children, then empty folder. For
        // example, an up-link whose directory has children still gets the top-folder icon.
        if (((FileItem) items.get(position)).isUpLink()) {
            holder.iconView.setImageResource(R.drawable.graphic_global_ico_top_folder);
        } else if (((FileItem) items.get(position)).isBackupFile()) {
            holder.iconView.setImageResource(R.drawable.graphic_global_ico_backupfile_grey);
        } else if (((FileItem) items.get(position)).hasChildren()) {
            holder.iconView.setImageResource(R.drawable.graphic_global_ico_folder_with_doc);
        } else {
            holder.iconView.setImageResource(R.drawable.graphic_global_ico_empty_folder);
        }
    }

    private void initViews(View view, ViewHolder holder) {
        holder.iconView = view.findViewById(R.id.activity_get_file_path_adapter_item_imageview_icon);
        holder.nameView = view.findViewById(R.id.activity_get_file_path_adapter_item_textview_name);
        holder.nameView.setTypeface(typeface);
        // getTextSize returns pixels, so the scaled value is set in COMPLEX_UNIT_PX. Running this
        // on a recycled view would multiply the scale again, which is why only newly inflated
        // views reach it.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.nameView.getTextSize() * textScale);
        view.setTag(holder);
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
        // The position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_get_file_path_adapter_item, null);
            initViews(view, holder);
        } else {
            // A recycled view carries the holder that initViews stored in its tag.
            holder = (ViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

}
